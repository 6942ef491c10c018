/*
 * Fills a LazyColumn with an optional header row, then one row per alert, then one row per place,
 * in that order. Each row's content is a composable lambda built from the captured lists and
 * callbacks; the selected id and all five place callbacks go to every place row. Invoking it again
 * with the same fields adds the same rows.
 */
package app.ui.mobilitystations;

import app.alerts.AlertItemContentLambda;
import app.alerts.IndexedNoopLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.List;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.foundation.lazy.LazyListScope;

public final class LazyListLambda implements Function1 {

    /**
     * When false the list starts directly with the alerts.
     */
    public final boolean showHeader;

    public final List alerts;

    public final List places;

    public final Function0 onHeaderClick;

    public final Function0 onAlertClick;

    public final String selectedId;

    public final Function1 firstPlaceCallback;

    public final Function1 secondPlaceCallback;

    public final Function1 thirdPlaceCallback;

    public final Function1 fourthPlaceCallback;

    public final Function1 fifthPlaceCallback;

    public LazyListLambda(boolean showHeader, List alerts, List places, Function0 onHeaderClick, Function0 onAlertClick, String selectedId, Function1 firstPlaceCallback, Function1 secondPlaceCallback, Function1 thirdPlaceCallback, Function1 fourthPlaceCallback, Function1 fifthPlaceCallback) {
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
    public final Object invoke(Object obj) {
        // The receiver of the LazyColumn content block; a null scope fails the parameter check
        // before any row is added.
        LazyListScope lazyColumn = (LazyListScope) obj;
        Intrinsics.checkNotNullParameter(lazyColumn, "$this$LazyColumn");
        if (this.showHeader) {
            lazyColumn.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-345449627, true, new LazyItemBuilder(this.onHeaderClick)));
        }
        List list = this.alerts;
        // Null keys let the lazy list key rows by position, so a row follows its index rather than
        // its alert when the list changes; an empty alerts or places list adds no rows.
        lazyColumn.items(list.size(), null, new IndexedNoopLambda(1, list), (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true, new AlertItemContentLambda(list, this.onAlertClick, 1)));
        List list2 = this.places;
        lazyColumn.items(list2.size(), null, new PlaceAtLambda(list2), (Function4) ComposableLambdaKt.composableLambdaInstance(-1091073711, true, new PlaceListItemContentLambda(list2, this.selectedId, this.firstPlaceCallback, this.secondPlaceCallback, this.thirdPlaceCallback, this.fourthPlaceCallback, this.fifthPlaceCallback, list2)));
        return Unit.INSTANCE;
    }
}
