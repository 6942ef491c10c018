package app.ads4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the new value first, then notifies the callback, so the callback sees the updated state.
 */
public final class ValueStateCallback implements Function1<P0.C_2, Unit>
{
	public final MutableState<P0.C_2> state;
	public final Function1 callback;

	public ValueStateCallback(MutableState<P0.C_2> state, Function1 callback)
	{
		this.state = state;
		this.callback = callback;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final Unit invoke(P0.C_2 it)
	{
		Intrinsics.checkNotNullParameter(it, "it");
		state.setValue(it);
		callback.invoke(it);
		return Unit.INSTANCE;
	}
}
