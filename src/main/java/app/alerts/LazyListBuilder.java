/*
 * Fills the alerts LazyColumn in a fixed order. Warning rows come first. Next comes either a
 * single empty-state row, or the current section, an optional banner and the upcoming section. An
 * end-of-list footer is always added last. Each section with real items goes through scope.items
 * with a key lambda, a content-type lambda and a composable content lambda built over that
 * section's list. Decorations are single items with fixed "decor:" keys. The nine captured fields
 * are only read here, never changed.
 */
package app.alerts;

import androidx.compose.foundation.lazy.LazyListScope;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.ads2.AlertSize;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import lists.ListItems;

public final class LazyListBuilder implements Function1 {
    public final String $bannerId;
    public final List $currentItems;
    public final Function0 $endContent;
    public final Function0 $favoriteContent;
    public final Function1 $itemContent;
    public final AlertSize $middleBanner;
    public final boolean $showFavoritePromo;
    public final List $upcomingItems;
    public final List $warningItems;

    public LazyListBuilder(List warningItems, List currentItems, List upcomingItems, boolean showFavoritePromo, String bannerId, AlertSize middleBanner, Function0 favoriteContent, Function1 itemContent, Function0 endContent) {
        this.$warningItems = warningItems;
        this.$currentItems = currentItems;
        this.$upcomingItems = upcomingItems;
        this.$showFavoritePromo = showFavoritePromo;
        this.$bannerId = bannerId;
        this.$middleBanner = middleBanner;
        this.$favoriteContent = favoriteContent;
        this.$itemContent = itemContent;
        this.$endContent = endContent;
    }

    @Override
    public final Object invoke(Object arg) {
        LazyListScope scope = (LazyListScope) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$LazyColumn");
        // Warning keys depend only on the index, as in "warning:0", "warning:1".
        WarningKeyFunction warningKey = new WarningKeyFunction();
        List list = this.$warningItems;
        int size = list.size();
        WarningKeyLambda warningKeyLambda = new WarningKeyLambda(warningKey, 0, list);
        GraphicsLayerLambda warningTypeLambda = new GraphicsLayerLambda(0, list);
        WarningItemContentLambda warningContentLambda = new WarningItemContentLambda(list);
        scope.items(size, warningKeyLambda, warningTypeLambda, new ComposableLambdaImpl(-1091073711, true, warningContentLambda));
        List list2 = this.$currentItems;
        Collection currentCollection = (Collection) list2;
        boolean isEmpty = currentCollection.isEmpty();
        List list3 = this.$upcomingItems;
        // The middle collapses to one empty row only when both the current and upcoming lists are
        // empty; warnings and the footer are still added.
        if (isEmpty && ((Collection) list3).isEmpty()) {
            ListItems.item(scope, "decor:empty", AlertsItems.textRowItem, 2);
        } else {
            // The favourite promo needs both a non-empty current list and the flag to be set.
            if (!currentCollection.isEmpty() && this.$showFavoritePromo) {
                ActionBannerContent promoContent = new ActionBannerContent(this.$favoriteContent);
                ListItems.item(scope, "decor:favorite-watcher-promo", new ComposableLambdaImpl(-195740172, true, promoContent), 2);
            }
            // The current header is added whenever either list has items. If the current list is
            // empty, an empty-state row follows the header.
            ListItems.item(scope, "decor:current-header", AlertsItems.toggleRowItem, 2);
            boolean currentEmpty = currentCollection.isEmpty();
            Function1 itemContent = this.$itemContent;
            if (!currentEmpty) {
                // The "current:" and "upcoming:" prefixes keep an alert that appears in both lists
                // from producing a duplicate key, which LazyColumn does not allow.
                CurrentKeyFunction currentKey = new CurrentKeyFunction();
                int currentSize = list2.size();
                CurrentKeyLambda currentKeyLambda = new CurrentKeyLambda(currentKey, list2);
                IndexedInvokeLambda currentTypeLambda = new IndexedInvokeLambda(0, list2);
                AlertItemContentLambda currentContentLambda = new AlertItemContentLambda(list2, itemContent, 0);
                scope.items(currentSize, currentKeyLambda, currentTypeLambda, new ComposableLambdaImpl(-1091073711, true, currentContentLambda));
            } else {
                ListItems.item(scope, "decor:current-empty", AlertsItems.infoRowItem, 2);
            }
            // The middle banner needs current items, a banner id and a banner size; if any of
            // these is missing, no banner row is added.
            if (!currentCollection.isEmpty()) {
                String str = this.$bannerId;
                if (str != null) {
                    AlertSize alertSize = this.$middleBanner;
                    if (alertSize != null) {
                        BannerContent bannerContent = new BannerContent(str, alertSize, this.$endContent);
                        ListItems.item(scope, "decor:middle-banner", new ComposableLambdaImpl(-313773449, true, bannerContent), 2);
                    }
                }
            }
            // The upcoming header is added on the same path as the current header; for example, 2
            // current and 0 upcoming alerts give this header followed by the upcoming-empty row.
            ListItems.item(scope, "decor:upcoming-header", AlertsItems.detailRowItem, 2);
            if (!((Collection) list3).isEmpty()) {
                UpcomingKeyFunction upcomingKey = new UpcomingKeyFunction();
                int upcomingSize = list3.size();
                UpcomingKeyLambda upcomingKeyLambda = new UpcomingKeyLambda(upcomingKey, list3);
                IndexedCallbackLambda upcomingTypeLambda = new IndexedCallbackLambda(list3);
                ServiceAlertItemLambda upcomingContentLambda = new ServiceAlertItemLambda(list3, itemContent);
                scope.items(upcomingSize, upcomingKeyLambda, upcomingTypeLambda, new ComposableLambdaImpl(-1091073711, true, upcomingContentLambda));
            } else {
                ListItems.item(scope, "decor:upcoming-empty", AlertsItems.hintRowItem, 2);
            }
        }
        // The footer is added on every path, including the case where both lists are empty.
        ListItems.item(scope, "decor:end-of-list", AlertsItems.footerItem, 2);
        return Unit.INSTANCE;
    }
}
