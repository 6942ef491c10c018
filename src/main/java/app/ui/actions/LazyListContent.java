package app.ui.actions;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

/**
 * LazyColumn content: the items of both lists, each list with its own heading item,
 * or an empty-state item when both lists are empty.
 */
public final class LazyListContent implements kotlin.jvm.functions.Function1 {
    public final List items;
    public final kotlin.jvm.functions.Function1 itemContent;
    public final List pinnedItems;
    public final String title;

    public LazyListContent(List items, List pinnedItems, String title,
                           kotlin.jvm.functions.Function1 itemContent) {
        this.items = items;
        this.pinnedItems = pinnedItems;
        this.title = title;
        this.itemContent = itemContent;
    }

    @Override
    public Object invoke(Object obj) {
        LazyListScope scope = (LazyListScope) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$LazyColumn");
        List items = this.items;
        // Each heading is added only when its own list has items, so an empty list gets no
        // heading.
        if (!items.isEmpty()) {
            scope.item(null, null, app.ui.actions.RegionSheetLambdas.sectionTitleItem);
        }
        int length = items.size();
        DragAndDropLambda dragAndDrop = new DragAndDropLambda(items);
        scope.items(length, null, dragAndDrop, androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-632812321, true, new SelectableItemContent(
                items, this.title, this.itemContent)));
        List pinnedItems = this.pinnedItems;
        if (!pinnedItems.isEmpty()) {
            scope.item(null, null, app.ui.actions.RegionSheetLambdas.sectionFooterItem);
        }
        int length2 = pinnedItems.size();
        kotlin.jvm.functions.Function1<Integer, Object> pinnedContentType = index -> null;
        scope.items(length2, null, pinnedContentType, androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-632812321, true, new RegionItemContent(
                pinnedItems, this.title, this.itemContent)));
        // The empty-state item is added only when both lists are empty, so one non-empty list
        // hides it.
        if (items.isEmpty() && pinnedItems.isEmpty()) {
            EmptyStateContent emptyState = new EmptyStateContent();
            scope.item(null, null, androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(252146860, true, emptyState));
        }
        return kotlin.Unit.INSTANCE;
    }
}
