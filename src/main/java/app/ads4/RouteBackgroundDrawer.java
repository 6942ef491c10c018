package app.ads4;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Offset and length come from list layout; when the start or end is not in view, MAX_VALUE stands
 * for far away.
 */
public final class RouteBackgroundDrawer implements Function2<l0.e_2, DrawOptions, l0.i_2>
{
	public final G.C_2 state;

	public RouteBackgroundDrawer(G.C_2 state)
	{
		this.state = state;
	}

	@Override
	public final l0.i_2 invoke(l0.e_2 scope, DrawOptions options)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawSecondaryBackground");
		Intrinsics.checkNotNullParameter(options, "options");
		G.C_2 s = state;

		// The offset is known only while the first item is at the top; otherwise the band counts
		// as scrolled away.
		int offset = s.g() == 0 ? s.h() : Integer.MAX_VALUE;
		G.j_2 last = (G.j_2) CollectionsKt.last(s.i().i());

		int length;
		// The visible content end can be measured only when the last laid-out item is also the
		// last item overall.
		if (last.getIndex() == s.i().f() - 1)
		{
			length = last.a() + last.e() - s.i().e();
			// Clamped so a short list never gives a negative length.
			if (length < 0) length = 0;
		}
		else
		{
			length = Integer.MAX_VALUE;
		}

		return scope.k(new ContentDrawer(offset, options, length));
	}
}
