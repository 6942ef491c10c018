package app.ads4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a drawer together with fixed options so it can be used as a single-argument cache builder.
 */
public final class CachedDrawer implements Function1<l0.e_2, l0.i_2>
{
	public final Function2<l0.e_2, DrawOptions, l0.i_2> drawer;
	public final DrawOptions options;

	public CachedDrawer(Function2<l0.e_2, DrawOptions, l0.i_2> drawer, DrawOptions options)
	{
		this.drawer = drawer;
		this.options = options;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final l0.i_2 invoke(l0.e_2 scope)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawWithCache");
		// The same options object is passed on every invocation.
		return drawer.invoke(scope, options);
	}
}
