package app.ads4;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Draws with zero offset and zero length, meaning the background is not scrolled and the painter
 * gets no extra room.
 */
public final class EmptyBackgroundDrawer implements Function2<l0.e_2, DrawOptions, l0.i_2>
{
	/** @noinspection MethodMayBeStatic*/
	@Override
	public final l0.i_2 invoke(l0.e_2 scope, DrawOptions options)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawSecondaryBackground");
		Intrinsics.checkNotNullParameter(options, "options");
		return scope.k(new ContentDrawer(0, options, 0));
	}
}
