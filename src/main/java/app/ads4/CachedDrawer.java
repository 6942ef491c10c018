/*
 * Adapts a two-argument drawer into the single-argument lambda that drawWithCache expects, by
 * fixing the options given at construction.
 */
package app.ads4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.DrawResult;

public final class CachedDrawer implements Function1<CacheDrawScope, DrawResult>
{
	public final Function2<CacheDrawScope, SecondaryBackgroundOptions, DrawResult> drawer;
	public final SecondaryBackgroundOptions options;

	public CachedDrawer(Function2<CacheDrawScope, SecondaryBackgroundOptions, DrawResult> drawer, SecondaryBackgroundOptions options)
	{
		this.drawer = drawer;
		this.options = options;
	}

	/** @noinspection UnknownNullness*/
	@Override
	public final DrawResult invoke(CacheDrawScope scope)
	{
		// Throws on a null scope before the drawer runs; the drawer then gets the scope and the
		// stored options unchanged.
		Intrinsics.checkNotNullParameter(scope, "$this$drawWithCache");
		return drawer.invoke(scope, options);
	}
}
