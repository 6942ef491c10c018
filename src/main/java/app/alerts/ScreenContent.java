/*
 * Holds every argument of one ServiceAlertsScreen.showAlerts call so that Compose can run the call
 * again. invoke passes the stored values straight back with the composer it receives. The changed
 * and default bit masks are stored with the other arguments and go through M0_2.q before the call,
 * and the changed mask has its lowest bit set first.
 */
package app.alerts;

import U.M0_2;

import androidx.compose.runtime.Composer;

import app.ads2.AlertSize;

import app.selection.SelectionState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final List $currentItems;
    public final Function0 $currentEmptyContent;
    public final Function0 $emptyContent;
    public final Function0 $endContent;
    public final boolean $hasFavorites;
    public final Function1 $itemContent;
    public final AlertSize $middleBanner;
    public final String $perAlertBannerId;
    public final List $searchItems;
    public final boolean $showFavoritePromo;
    public final SelectionState $state;
    public final List $upcomingItems;
    public final Function0 $upcomingEmptyContent;
    /**
     * The changed bit mask from the original call; it is replayed with its lowest bit ORed in.
     */
    public final int $$changed;
    /**
     * The default bit mask from the original call; it is replayed without change apart from
     * M0_2.q.
     */
    public final int $$default;

    public ScreenContent(SelectionState state, List searchItems, List upcomingItems, List currentItems, boolean hasFavorites, AlertSize middleBanner, String perAlertBannerId, boolean showFavoritePromo, Function0 emptyContent, Function0 currentEmptyContent, Function1 itemContent, Function0 upcomingEmptyContent, Function0 endContent, int changed, int defaults) {
        this.$state = state;
        this.$searchItems = searchItems;
        this.$upcomingItems = upcomingItems;
        this.$currentItems = currentItems;
        this.$hasFavorites = hasFavorites;
        this.$middleBanner = middleBanner;
        this.$perAlertBannerId = perAlertBannerId;
        this.$showFavoritePromo = showFavoritePromo;
        this.$emptyContent = emptyContent;
        this.$currentEmptyContent = currentEmptyContent;
        this.$itemContent = itemContent;
        this.$upcomingEmptyContent = upcomingEmptyContent;
        this.$endContent = endContent;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        ((Integer) changedFlags).intValue();
        ServiceAlertsScreen.showAlerts(this.$state, this.$searchItems, this.$upcomingItems, this.$currentItems, this.$hasFavorites, this.$middleBanner, this.$perAlertBannerId, this.$showFavoritePromo, this.$emptyContent, this.$currentEmptyContent, this.$itemContent, this.$upcomingEmptyContent, this.$endContent, (Composer) composer, M0_2.q(this.$$changed | 1), M0_2.q(this.$$default));
        return Unit.INSTANCE;
    }
}
