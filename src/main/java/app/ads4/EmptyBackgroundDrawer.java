/*
 * Secondary-background drawer with no scroll state: offset 0 and length 0 put the header at the
 * top and the footer painter flush with the bottom edge.
 */
package app.ads4;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.DrawResult;

public final class EmptyBackgroundDrawer implements Function2<CacheDrawScope, SecondaryBackgroundOptions, DrawResult>
{
	/** @noinspection MethodMayBeStatic*/
	@Override
	public final DrawResult invoke(CacheDrawScope scope, SecondaryBackgroundOptions options)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawSecondaryBackground");
		Intrinsics.checkNotNullParameter(options, "options");
		return scope.onDrawWithContent(new ContentDrawer(0, options, 0));
	}
}
