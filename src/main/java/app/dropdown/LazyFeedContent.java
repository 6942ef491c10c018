package app.dropdown;

import listkeys.ItemKeyLambda;
import listtypes.ItemTypeLambda;
import core.Unit;
import lazylist.LazyListHelper;
import foundation.LazyListScope;
import app.ads2.AlertSize;
import app.compose.runtime.IntState;
import app.kotlinlib.Intrinsics;
import app.update.PackageReference;
import composable.ComposableLambda;
import functions.Function0;
import functions.Function1;
import java.util.ArrayList;

/**
 * Builds the content of the feed's LazyColumn: an optional header section, an action item,
 * optional ad banners, a sticky tab header and the list of the selected tab.
 */
public final class LazyFeedContent implements Function1 {

    /** Whether to show the header section item. */
    public final boolean showHeaderSection;

    /** Ad unit ID for banner ads, or null if not available. */
    public final String adUnitId;

    /** Ad size for banner, or null if not available. */
    public final AlertSize adSize;

    /** State holding the selected tab index. */
    public final IntState tabState;

    /** Holds the schedule and map lists. */
    public final UpdateData data;

    /** Callback passed to the header section item. */
    public final Function0 onSectionClick;

    /** Callback passed to the action item. */
    public final Function0 onItemClick;

    /** Callback passed to the ad banners. */
    public final Function0 onAdClick;

    /** Title shown in the sticky header. */
    public final String title;

    /** Callback passed to the sticky header. */
    public final Function1 onTitleChange;

    /** Callback passed to the sticky header. */
    public final Function0 onHeaderClick;

    /** Passed to each list item. */
    public final PackageReference filter;

    /** Callback passed to each list item. */
    public final Function1 onSelect;

    /** Callback passed to each list item. */
    public final Function1 onToggle;

    /** Callback passed to each list item. */
    public final Function1 onRemove;

    /**
     * Creates a new LazyFeedContent with the given parameters.
     */
    public LazyFeedContent(
        boolean showHeaderSection,
        String adUnitId,
        AlertSize adSize,
        IntState tabState,
        UpdateData data,
        Function0 onSectionClick,
        Function0 onItemClick,
        Function0 onAdClick,
        String title,
        Function1 onTitleChange,
        Function0 onHeaderClick,
        PackageReference filter,
        Function1 onSelect,
        Function1 onToggle,
        Function1 onRemove
    ) {
        super();
        this.showHeaderSection = showHeaderSection;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.tabState = tabState;
        this.data = data;
        this.onSectionClick = onSectionClick;
        this.onItemClick = onItemClick;
        this.onAdClick = onAdClick;
        this.title = title;
        this.onTitleChange = onTitleChange;
        this.onHeaderClick = onHeaderClick;
        this.filter = filter;
        this.onSelect = onSelect;
        this.onToggle = onToggle;
        this.onRemove = onRemove;
    }

    /**
     * Adds the feed items to the given LazyColumn scope.
     *
     * @param lazyListScope the LazyColumn scope
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke(Object lazyListScope) {
        LazyListScope lazyListScope2 = (LazyListScope) lazyListScope;
        Intrinsics.checkNotNullParameter(lazyListScope2, "$this$LazyColumn");
        LazyFeedContent lazyFeedContent = this;
        // Items are added in display order: header section, action item, top banner, sticky
        // header, tab list, bottom banner, spacer.
        if (lazyFeedContent.showHeaderSection) {
            // The header section is added only when showHeaderSection is set. The action item
            // below is always added.
            LazyListHelper.item(lazyListScope2, (Object) null, new ComposableLambda(510286486, true, new DropdownItemSection(lazyFeedContent.onSectionClick)), 3);
        }

        LazyListHelper.item(lazyListScope2, (Object) null, new ComposableLambda(86438417, true, new DropdownItemWithAction(lazyFeedContent.data, lazyFeedContent.onItemClick)), 3);
        String adUnitId = lazyFeedContent.adUnitId;
        AlertSize adSize = lazyFeedContent.adSize;
        Function0 onAdClick = lazyFeedContent.onAdClick;
        // Both the ad unit ID and the size must be non-null for a banner. If either is missing,
        // neither banner is added.
        if (adUnitId != null && adSize != null) {
            // The fixed key "TopAdBanner" keeps this item's identity stable in the list.
            LazyListHelper.item(lazyListScope2, "TopAdBanner", new ComposableLambda(1572498815, true, new DropdownItemLabel(adUnitId, adSize, onAdClick)), 2);
        }

        Function0 headerClick = lazyFeedContent.onHeaderClick;
        IntState tabState_state = lazyFeedContent.tabState;
        String mainTitle = lazyFeedContent.title;
        Function1 onTabSelect = lazyFeedContent.onTitleChange;
        // The sticky header is always added, whatever the tab or list sizes.
        lazyListScope2.stickyHeader((Object) null, (Object) null, new ComposableLambda(1134998318, true, new StickyHeaderContent(tabState_state, mainTitle, onTabSelect, headerClick)));
        int tabIndex = ((Number) lazyFeedContent.tabState.getValue()).intValue();
        PackageReference filter = lazyFeedContent.filter;
        Function1 onSelect = lazyFeedContent.onSelect;
        Function1  onToggle = lazyFeedContent.onToggle;
        Function1 onRemove = lazyFeedContent.onRemove;
        // Only tab indices 0 (schedules) and 1 (maps) add rows. Any other index adds no list
        // items.
        switch (tabIndex) {
            case 0: {
                ArrayList lst = lazyFeedContent.data.schedules;
                int len = lst.size();
                ItemKeyLambda key = new ItemKeyLambda(2, lst);
                ComposableLambda item = new ComposableLambda(-632812321, true, new DropdownSectionList(lst, filter, onSelect, onToggle, onRemove));
                // An empty list adds zero rows. The sticky header and the spacer still appear.
                lazyListScope2.items(len, (Object) null, key, item);
                break;
            }
            case 1: {
                ArrayList lst = lazyFeedContent.data.maps;
                int len = lst.size();
                ItemTypeLambda key = new ItemTypeLambda(1, lst);
                ComposableLambda item = new ComposableLambda(-632812321, true, new DropdownSectionListAlt(lst, filter, onSelect, onToggle, onRemove));
                lazyListScope2.items(len, (Object) null, key, item);
                break;
            }
        }

        // The tab state is read again here. An index other than 0 or 1 leaves the count at 0, so
        // the bottom banner is skipped.
        int vehicleCount = ((Number) lazyFeedContent.tabState.getValue()).intValue();
        int lst = 0;
        switch (vehicleCount) {
            case 0:
                lst = lazyFeedContent.data.schedules.size();
                break;
            case 1:
                lst = lazyFeedContent.data.maps.size();
                break;
        }

        // The bottom banner needs more than 10 rows in the selected list, so 10 rows get no banner
        // and 11 rows get one.
        if (adUnitId != null && adSize != null && lst > 10) {
            DropdownItemWithIcon banner = new DropdownItemWithIcon(adUnitId, adSize, onAdClick);
            ComposableLambda banner2 = new ComposableLambda(742849822, true, banner);
            LazyListHelper.item(lazyListScope2, "BottomAdBanner", banner2, 2);
        }

        // The shared spacer item is always added last, after any bottom banner.
        LazyListHelper.item(lazyListScope2, (Object) null, ComposableLambdaSingletons$DropdownMenuComposablesKt.spacerItemLambda, 3);
        return Unit.INSTANCE;
    }
}
