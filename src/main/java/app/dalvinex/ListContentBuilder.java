/*
 * Builds the rows of a LazyColumn from one WelroZoState. The loading and network-error states each
 * get a single fixed row. The ready state gets, in this order, labels, a notification row, a
 * purchase card, a sticky header, a content row, one row per route and a closing spacer. The
 * callbacks held here are only handed to the row composables, which decide when to call them.
 */
package app.dalvinex;

import lazylayout.LazyListScope;

import lists.LazyListExtensionsKt;

import app.kotlinlib.Intrinsics;

import compose.util.ContentBlock;

import functions.EventSink;
import functions.Function0;

import kotlincore.NoWhenBranchException;
import kotlincore.Unit;

import java.util.ArrayList;

public final class ListContentBuilder implements EventSink {
    public final WelroZoState state;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onRefresh;
    public final EventSink onSelect;
    public final Function0 onRetry;

    public ListContentBuilder(WelroZoState welroZoState, Function0 function0, Function0 function02, Function0 function03, EventSink eventSink, Function0 function04) {
        this.state = welroZoState;
        this.onBack = function0;
        this.onSave = function02;
        this.onRefresh = function03;
        this.onSelect = eventSink;
        this.onRetry = function04;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope lazyListScope = (LazyListScope) obj;
        Intrinsics.checkNotNullParameter(lazyListScope, "$this$LazyColumn");
        WelroZoState welroZoState = this.state;
        // The two singleton states are matched by equality and ReadyState by type; any other state
        // throws NoWhenBranchException.
        if (Intrinsics.areEqual(welroZoState, WelroZoState.LoadingState.INSTANCE)) {
            LazyListExtensionsKt.item$default(lazyListScope, null, WelroZoComposables.boxItem, 3);
        } else if (Intrinsics.areEqual(welroZoState, WelroZoState.NetworkErrorState.INSTANCE)) {
            LazyListExtensionsKt.item$default(lazyListScope, null, WelroZoComposables.textItem, 3);
        } else if (welroZoState instanceof WelroZoState.ReadyState) {
            LazyListExtensionsKt.item$default(lazyListScope, null, WelroZoComposables.topLabelItem, 3);
            LazyListExtensionsKt.item$default(lazyListScope, null, WelroZoComposables.bottomLabelItem, 3);
            WelroZoState.ReadyState readyState = (WelroZoState.ReadyState) welroZoState;
            // sentTestNotification picks exactly one of two rows: the restore row with onBack once
            // it is true, and the test-notification row with onSave while it is false.
            if (readyState.sentTestNotification) {
                LazyListExtensionsKt.item$default(lazyListScope, null, new ContentBlock(1418011936, true, new RestorePurchasesItem(this.onBack)), 3);
            } else {
                LazyListExtensionsKt.item$default(lazyListScope, null, new ContentBlock(-1742070025, true, new TestNotificationItem(this.onSave)), 3);
            }
            LazyListExtensionsKt.item$default(lazyListScope, null, new ContentBlock(93635811, true, new PurchaseCardItem(welroZoState, this.onRefresh)), 3);
            // The sticky header is added before the route rows, so it stays pinned while they
            // scroll beneath it.
            lazyListScope.stickyHeader(null, null, new ContentBlock(-299368008, true, new RouteStickyHeader(welroZoState, this.onSelect)));
            LazyListExtensionsKt.item$default(lazyListScope, null, new ContentBlock(-249247998, true, new ContentItem(welroZoState, this.onRetry)), 3);
            ArrayList arrayList = readyState.routes;
            // Adds one row per entry in routes, with keys from ItemKeyFunction over the same list.
            // An empty list adds no route rows, but the spacer below is still added.
            lazyListScope.items(arrayList.size(), null, new ItemKeyFunction(arrayList), new ContentBlock(-632812321, true, new RouteItemContent(arrayList, welroZoState, this.onSelect)));
            LazyListExtensionsKt.item$default(lazyListScope, null, WelroZoComposables.spacerItem, 3);
        } else {
            throw new NoWhenBranchException();
        }
        return Unit.INSTANCE;
    }
}
