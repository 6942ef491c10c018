/*
 * Feeds a ScrollState into ContentDrawer: the current scroll value becomes offset, and the
 * remaining scroll becomes length.
 */
package app.ads4;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.DrawResult;
import androidx.compose.foundation.ScrollState;

public final class SecondaryBackgroundDrawer implements Function2<CacheDrawScope, SecondaryBackgroundOptions, DrawResult>
{
	public final ScrollState state;

	public SecondaryBackgroundDrawer(ScrollState state)
	{
		this.state = state;
	}

	@Override
	public final DrawResult invoke(CacheDrawScope scope, SecondaryBackgroundOptions options)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawSecondaryBackground");
		Intrinsics.checkNotNullParameter(options, "options");
		// Example: maxValue 500 and value 200 give offset 200 and length 300. At the end of the
		// scroll, length is 0 and the footer sits on the bottom edge.
		ScrollState scrollState = state;

		// The first value is the offset, and the maximum minus the value is passed as the length.
		return scope.onDrawWithContent(new ContentDrawer(

				scrollState.getValue(),
				options,
				scrollState.getMaxValue() - scrollState.getValue()));
	}
}
