package app.ui.mobilitystations;

import app.alerts.AlertItemContentLambda;
import app.alerts.IndexedNoopLambda;

import gb.a_2;
import gb.l_2;
import hb.k;
import Ta.s_2;

import java.util.List;

import G.A_2;

/**
 * Fills the lazy column in a fixed order: optional header, then one row per alert, then one row
 * per place.
 */
public final class LazyListLambda implements l_2 {

    public final boolean showHeader;

    public final List alerts;

    public final List places;

    public final a_2 onHeaderClick;

    public final a_2 onAlertClick;

    public final String selectedId;

    public final l_2 firstPlaceCallback;

    public final l_2 secondPlaceCallback;

    public final l_2 thirdPlaceCallback;

    public final l_2 fourthPlaceCallback;

    public final l_2 fifthPlaceCallback;

    public LazyListLambda(boolean showHeader, List alerts, List places, a_2 onHeaderClick, a_2 onAlertClick, String selectedId, l_2 firstPlaceCallback, l_2 secondPlaceCallback, l_2 thirdPlaceCallback, l_2 fourthPlaceCallback, l_2 fifthPlaceCallback) {
        this.showHeader = showHeader;
        this.alerts = alerts;
        this.places = places;
        this.onHeaderClick = onHeaderClick;
        this.onAlertClick = onAlertClick;
        this.selectedId = selectedId;
        this.firstPlaceCallback = firstPlaceCallback;
        this.secondPlaceCallback = secondPlaceCallback;
        this.thirdPlaceCallback = thirdPlaceCallback;
        this.fourthPlaceCallback = fourthPlaceCallback;
        this.fifthPlaceCallback = fifthPlaceCallback;
    }

    @Override
    public final Object e(Object obj) {
        A_2 lazyColumn = (A_2) obj;
        k.f(lazyColumn, "$this$LazyColumn");
        if (this.showHeader) {
            // The header row is added only when showHeader is set.
            F2.l_2.a(lazyColumn, null, new c0.a_2(-345449627, true, new LazyItemBuilder(this.onHeaderClick)), 3);
        }
        List list = this.alerts;
        // One row per alert, all sharing onAlertClick. Empty lists add no rows.
        lazyColumn.b(list.size(), null, new IndexedNoopLambda(1, list), new c0.a_2(-632812321, true, new AlertItemContentLambda(list, this.onAlertClick, 1)));
        List list2 = this.places;
        // Place rows are built from PlaceAtLambda over the places list. selectedId and the five
        // callbacks go to PlaceListItemContent, which receives the list twice.
        lazyColumn.b(list2.size(), null, new PlaceAtLambda(list2), new c0.a_2(-1091073711, true, new PlaceListItemContent(list2, this.selectedId, this.firstPlaceCallback, this.secondPlaceCallback, this.thirdPlaceCallback, this.fourthPlaceCallback, this.fifthPlaceCallback, list2)));
        return s_2.a;
    }
}
