package app.ads4;

import android.content.Context;
import android.view.View;

import events.ViewEvents;
import kotlin.jvm.functions.Function0;
import menus.MenuController;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * Type 0 runs a Function0 target; any other type shows a popup menu for a handler.
 */
public final class ClickDispatcher implements View.OnClickListener
{
	public final int type;
	public final Object target;

	public ClickDispatcher(int type, Object target)
	{
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onClick(View view)
	{
		switch (type)
		{
			case 0:
			{
				((Function0) target).invoke();
				return;
			}
			default:
			{
				MenuController.MenuButtonHandler handler = (MenuController.MenuButtonHandler) target;
				// The click is reported before the menu is built.
				ViewEvents.INSTANCE.onViewClicked(view);
				// Show the popup menu anchored to the clicked view
				Context context;
				PopupMenu popup = new PopupMenu(context = view.getContext(), view);
				new SupportMenuInflater(context).inflate(2131623954, popup.a);
				// Item clicks are routed to the handler's enclosing instance.
				popup.d = handler.this$0;
				MenuPopupHelper helper = popup.c;
				// Shows the helper only if it is not showing already; it needs an anchor view.
				if (!helper.b())
				{
					if (helper.e == null)
					{
						throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
					}
					helper.d(0, 0, false, false);
				}
				return;
			}
		}
	}
}
