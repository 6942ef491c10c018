package app.ads4;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ignores both arguments; only checks that they are not null.
 */
public final class TextUpdateCallback implements Function2<P0.b_2.a_2, String, Unit>
{
	@Override
	public final Unit invoke(P0.b_2.a_2 receiver, String it)
	{
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		Intrinsics.checkNotNullParameter(it, "it");
		return Unit.INSTANCE;
	}
}
