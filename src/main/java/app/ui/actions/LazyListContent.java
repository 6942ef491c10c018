/*
 * Adds the LazyColumn entries in a fixed order: a title item, the regular entries, a footer item,
 * the pinned entries, then the empty state. Regular entries get their per-entry data from
 * DragAndDropLambda and their content from SelectableItemContent. Pinned entries use a G_2 built
 * over pinnedItems and RegionItemContent. Both content classes receive the same title and
 * itemContent.
 */
package app.ui.actions;

import G.A_2;

import M.G_2;

import F2.l_2;

import java.util.List;

/**
 * LazyColumn content: the items of both lists, each list with its own heading item,
 * or an empty-state item when both lists are empty.
 */
public final class LazyListContent implements gb.l_2 {
    public final List items;
    public final gb.l_2 itemContent;
    public final List pinnedItems;
    public final String title;

    public LazyListContent(List items, List pinnedItems, String title,
                           gb.l_2 itemContent) {
        this.items = items;
        this.pinnedItems = pinnedItems;
        this.title = title;
        this.itemContent = itemContent;
    }

    @Override
    public Object e(Object obj) {
        A_2 scope = (A_2) obj;
        hb.k.f(scope, "$this$LazyColumn");
        List items = this.items;
        // The title item is added only when there are regular items, while the regular entries are
        // added even when there are none.
        if (!items.isEmpty()) {
            l_2.a(scope, null, app.ui.actions.RegionSheetLambdas.sectionTitleItem, 3);
        }
        int length = items.size();
        DragAndDropLambda dragAndDrop = new DragAndDropLambda(items);
        scope.b(length, null, dragAndDrop, new c0.a_2(-632812321, true, new SelectableItemContent(
                items, this.title, this.itemContent)));
        List pinnedItems = this.pinnedItems;
        // The footer item likewise depends only on pinnedItems being non-empty.
        if (!pinnedItems.isEmpty()) {
            l_2.a(scope, null, app.ui.actions.RegionSheetLambdas.sectionFooterItem, 3);
        }
        int length2 = pinnedItems.size();
        G_2 pinnedContentType = new G_2(2, pinnedItems);
        scope.b(length2, null, pinnedContentType, new c0.a_2(-632812321, true, new RegionItemContent(
                pinnedItems, this.title, this.itemContent)));
        // This is reached only when neither heading was added, so the empty state never appears
        // next to a heading.
        if (items.isEmpty() && pinnedItems.isEmpty()) {
            EmptyStateContent emptyState = new EmptyStateContent();
            l_2.a(scope, null, new c0.a_2(252146860, true, emptyState), 3);
        }
        return Ta.s_2.a;
    }
}
