package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.focus.FocusManager;

/**
 * Runs the action only for non-empty text; with empty text it calls target.clearFocus(false) instead.
 */
public final class ConditionalAction implements Function0<Unit>
{
	public final String text;
	public final Function0<Unit> action;
	public final FocusManager target;

	public ConditionalAction(String text, Function0<Unit> action, FocusManager target)
	{
		this.text = text;
		this.action = action;
		this.target = target;
	}

	@Override
	public final Unit invoke()
	{
		if (0 < text.length())
			action.invoke();
		else
			target.clearFocus(false);
		return Unit.INSTANCE;
	}
}
