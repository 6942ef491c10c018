/*
 * Feeds a lazy list's position into ContentDrawer. offset is the first item's scroll offset, and
 * length is how far the last item reaches past the viewport end.
 */
package app.ads4;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.DrawResult;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListItemInfo;

public final class RouteBackgroundDrawer implements Function2<CacheDrawScope, SecondaryBackgroundOptions, DrawResult>
{
	public final LazyListState state;

	public RouteBackgroundDrawer(LazyListState state)
	{
		this.state = state;
	}

	@Override
	public final DrawResult invoke(CacheDrawScope scope, SecondaryBackgroundOptions options)
	{
		Intrinsics.checkNotNullParameter(scope, "$this$drawSecondaryBackground");
		Intrinsics.checkNotNullParameter(options, "options");
		LazyListState s = state;

		// Once the first item has scrolled out, MAX_VALUE makes ContentDrawer skip the header.
		int offset = s.getFirstVisibleItemIndex() == 0 ? s.getFirstVisibleItemScrollOffset() : Integer.MAX_VALUE;
		LazyListItemInfo last = (LazyListItemInfo) CollectionsKt.lastOrNull(s.getLayoutInfo().getVisibleItemsInfo());

		int length;
		if (last == null)
		{
			// An empty list has no content beyond the viewport.
			length = 0;
		}
		else if (last.getIndex() == s.getLayoutInfo().getTotalItemsCount() - 1)
		{
			// Example: the last item at offset 1800 with size 300 and viewport end 2000 gives 100.
			// A negative result, when the list ends inside the viewport, becomes 0.
			length = last.getOffset() + last.getSize() - s.getLayoutInfo().getViewportEndOffset();
			if (length < 0) length = 0;
		}
		else
		{
			// The last item is not yet visible, so length is unbounded here; ContentDrawer caps
			// it.
			length = Integer.MAX_VALUE;
		}

		return scope.onDrawWithContent(new ContentDrawer(offset, options, length));
	}
}
