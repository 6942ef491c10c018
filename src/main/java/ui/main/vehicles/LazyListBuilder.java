/*
 * Fills a lazy column with two consecutive sections. The first has one row per filtered item,
 * drawn by ListStateContent with the empty-content callback. The second has one row per item,
 * drawn by VehicleListContent with the title and four event sinks. Row counts are taken from the
 * list sizes each time accept runs. Both sections pass no key.
 */
package ui.main.vehicles;

import app.compose.IndexedContentTypeFunction;
import app.funcs.EventSink;
import app.funcs.Function0;
import app.kotlinlib.Intrinsics;
import app.lazy.LazyListScope;
import app.ui4.ContentTypeFunction;
import compose.util.ContentBlock;
import kotlin.Unit;

import java.util.List;

public final class LazyListBuilder implements EventSink {
    public final List filteredItems;
    public final List items;
    public final Function0 emptyContent;
    public final String title;
    public final EventSink itemContent;
    public final EventSink headerContent;
    public final EventSink footerContent;
    public final EventSink stickyContent;

    public LazyListBuilder(List filteredItems, List items, Function0 emptyContent, String searchDisplay, EventSink onLicencePlateClick, EventSink onRouteClick, EventSink onStopClick, EventSink onTextChange) {
        this.filteredItems = filteredItems;
        this.items = items;
        this.emptyContent = emptyContent;
        this.title = searchDisplay;
        this.itemContent = onLicencePlateClick;
        this.headerContent = onRouteClick;
        this.footerContent = onStopClick;
        this.stickyContent = onTextChange;
    }

    @Override
    public final Object accept(Object obj) {
        LazyListScope scope = (LazyListScope) obj;
        // Throws, naming the lambda receiver, if the scope is null.
        Intrinsics.checkNotNullParameter(scope, "$this$LazyColumn");
        List list = this.filteredItems;
        int itemsCount = list.size();
        ContentBlock itemContent = new ContentBlock(-632812321, true, new ListStateContent(this.filteredItems, this.emptyContent));
        // Filtered rows are emitted before item rows, so the first item row comes right after the
        // last filtered row.
        scope.items(itemsCount, null, new ContentTypeFunction(4, list), itemContent);
        List items = this.items;
        int itemsCount2 = items.size();
        // items is passed twice to VehicleListContent, as this.items and as the local variable;
        // both are the same list reference.
        ContentBlock itemContent2 = new ContentBlock(-1091073711, true, new VehicleListContent(this.items, this.title, this.itemContent, this.headerContent, this.footerContent, this.stickyContent, items));
        scope.items(itemsCount2, null, new IndexedContentTypeFunction(1, items), itemContent2);
        return Unit.INSTANCE;
    }
}
