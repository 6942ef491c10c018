package app.ads4;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a content drawer from scroll state; the length is the difference between two state values
 * minus the offset.
 */
public final class SecondaryBackgroundDrawer implements Function2<l0.e_2, DrawOptions, l0.i_2>
{
	public final A.I0_2 state;

	public SecondaryBackgroundDrawer(A.I0_2 state)
	{
		this.state = state;
	}

	@Override
	public final l0.i_2 invoke(l0.e_2 scope, DrawOptions options)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawSecondaryBackground");
		Intrinsics.checkNotNullParameter(options, "options");
		A.I0_2 scrollState = state;

		// The first value is the offset, and d minus a_5 is passed as the length.
		return scope.k(new ContentDrawer(

				scrollState.a_5.D(),
				options,
				scrollState.d.D() - scrollState.a_5.D()));
	}
}
