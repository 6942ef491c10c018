/*
 * Text layout callback that records each TextLayoutResult in state, then forwards it to callback.
 */
package app.ads4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.text.TextLayoutResult;

public final class ValueStateCallback implements Function1<TextLayoutResult, Unit>
{
	public final MutableState<TextLayoutResult> state;
	public final Function1 callback;

	public ValueStateCallback(MutableState<TextLayoutResult> state, Function1 callback)
	{
		this.state = state;
		this.callback = callback;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(TextLayoutResult it)
	{
		Intrinsics.checkNotNullParameter(it, "it");
		// State is written first, so callback already sees the new layout if it reads state.
		state.setValue(it);
		callback.invoke(it);
		return Unit.INSTANCE;
	}
}
