package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts any value and does nothing; the argument must not be null.
 */
public final class NoOpCallback implements Function1<P0.C_2, Unit>
{
	@Override
	public final Unit invoke(P0.C_2 it)
	{
		Intrinsics.checkNotNullParameter(it, "it");
		return Unit.INSTANCE;
	}
}
