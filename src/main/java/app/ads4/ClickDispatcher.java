/*
 * One click listener for two uses, chosen by type. Type 0 runs target as a Function0. Any other
 * value treats target as a StopFragment.StopInfoHolder, records the click with Analytics and opens
 * a popup menu.
 */
package app.ads4;

import android.content.Context;
import android.view.View;

import analytics.Analytics;
import kotlin.jvm.functions.Function0;
import app.ui3.StopFragment;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.SupportMenuInflater;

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
		// target must match type, or the cast throws ClassCastException when the view is clicked.
		switch (type)
		{
			case 0:
			{
				((Function0) target).invoke();
				return;
			}
			default:
			{
				StopFragment.StopInfoHolder handler = (StopFragment.StopInfoHolder) target;
				Analytics.INSTANCE.onViewClick(view);
				// Show the popup menu anchored to the clicked view
				Context context;
				PopupMenu popup = new PopupMenu(context = view.getContext(), view);
				new SupportMenuInflater(context).inflate(2131623954, popup.getMenu());
				// Menu selections go to the holder's fragment, so the popup shares that fragment's
				// onOptionsItemSelected handling.
				popup.setOnMenuItemClickListener(handler.getFragment()::onOptionsItemSelected);
				popup.show();
				return;
			}
		}
	}
}
