/*
 * Restart lambda for the drawExcerpt composable. The Compose runtime calls it with a Composer and
 * a second argument that is ignored. It calls drawExcerpt again with the excerpt, data, alert
 * size, title and every callback captured from the original call, so the restarted call matches
 * the first one argument for argument. Only the two change-flag words are adjusted before they are
 * passed back.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ads2.AlertSize;
import itinerary.ItineraryData;
import itinerary.ItineraryExcerpt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RouteListContentAction implements Function2 {
    public final ItineraryExcerpt excerpt;
    public final ItineraryData data;
    public final AlertSize alertSize;
    public final String title;
    public final Function0 onBack;
    public final Function1 onStopClick;
    public final Function2 onSegmentClick;
    public final Function2 onSegmentLongClick;
    public final Function1 onMapClick;
    public final Function1 onStopPointClick;
    public final Function1 onWalkClick;
    public final Function1 onFareClick;
    public final Function2 onAttributionsClick;
    public final Function0 onShare;
    public final Function0 onExport;
    public final Function0 onRefresh;
    public final Function1 onIntermediateStopClick;
    public final Function0 onDismiss;
    /**
     * Change-flag words from the original call; both go back through updateChangedFlags on each
     * restart.
     */
    public final int changed;
    public final int changed1;

    public RouteListContentAction(ItineraryExcerpt excerpt, ItineraryData data, AlertSize alertSize, String title,
            Function0 onBack, Function1 onStopClick, Function2 onSegmentClick, Function2 onSegmentLongClick,
            Function1 onMapClick, Function1 onStopPointClick, Function1 onWalkClick, Function1 onFareClick,
            Function2 onAttributionsClick, Function0 onShare, Function0 onExport, Function0 onRefresh,
            Function1 onIntermediateStopClick, Function0 onDismiss, int changed, int changed1) {
        this.excerpt = excerpt;
        this.data = data;
        this.alertSize = alertSize;
        this.title = title;
        this.onBack = onBack;
        this.onStopClick = onStopClick;
        this.onSegmentClick = onSegmentClick;
        this.onSegmentLongClick = onSegmentLongClick;
        this.onMapClick = onMapClick;
        this.onStopPointClick = onStopPointClick;
        this.onWalkClick = onWalkClick;
        this.onFareClick = onFareClick;
        this.onAttributionsClick = onAttributionsClick;
        this.onShare = onShare;
        this.onExport = onExport;
        this.onRefresh = onRefresh;
        this.onIntermediateStopClick = onIntermediateStopClick;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Only the first word gets its low bit set before conversion; in Compose's restart pattern
        // that bit forces the call to recompose.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The second word is passed through updateChangedFlags without the low bit.
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // Arguments must follow drawExcerpt's parameter order exactly, and the fields are kept in
        // that order.
        ItineraryComposables.drawExcerpt(excerpt, data, alertSize, title, onBack, onStopClick, onSegmentClick,
                onSegmentLongClick, onMapClick, onStopPointClick, onWalkClick, onFareClick, onAttributionsClick,
                onShare, onExport, onRefresh, onIntermediateStopClick, onDismiss, composer, flags, flags1);
        return Unit.INSTANCE;
    }
}
