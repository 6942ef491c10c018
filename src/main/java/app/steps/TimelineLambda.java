/*
 * Replays ItineraryComposables.drawItinerary. It captures the trip, timeline, layout and label
 * plus fourteen callbacks and content slots, and forwards all eighteen values in declared order,
 * then the Composer and two flag words.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ads2.Layout;
import itinerary.Timeline;
import itinerary.Trip;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TimelineLambda implements Function2 {
    public final Trip trip;
    public final Timeline timeline;
    public final Layout layout;
    public final String label;
    public final Function0 onToggle;
    public final Function1 onSelect;
    public final Function2 headerContent;
    public final Function2 footerContent;
    public final Function1 onStopSelected;
    public final Function1 onRideSelected;
    public final Function1 onWalkSelected;
    public final Function1 onLegSelected;
    public final Function2 legContent;
    public final Function0 onShowMap;
    public final Function0 onAddFavorite;
    public final Function0 onShare;
    public final Function1 onRouteSelected;
    public final Function0 onDismiss;
    /**
     * Flags arrive as two words, changed and changed1, and both are adjusted and passed to
     * drawItinerary.
     */
    public final int changed;
    public final int changed1;

    /**
     * Several fields share a type. The four Function1 selection callbacks, the Function0 actions
     * and the Function2 slots can each be swapped without a compile error, so their order here
     * must match the call below.
     */
    public TimelineLambda(Trip trip, Timeline timeline, Layout layout, String label, Function0 onToggle, Function1 onSelect, Function2 headerContent, Function2 footerContent, Function1 onStopSelected, Function1 onRideSelected, Function1 onWalkSelected, Function1 onLegSelected, Function2 legContent, Function0 onShowMap, Function0 onAddFavorite, Function0 onShare, Function1 onRouteSelected, Function0 onDismiss, int changed, int changed1) {
        this.trip = trip;
        this.timeline = timeline;
        this.layout = layout;
        this.label = label;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onStopSelected = onStopSelected;
        this.onRideSelected = onRideSelected;
        this.onWalkSelected = onWalkSelected;
        this.onLegSelected = onLegSelected;
        this.legContent = legContent;
        this.onShowMap = onShowMap;
        this.onAddFavorite = onAddFavorite;
        this.onShare = onShare;
        this.onRouteSelected = onRouteSelected;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The first word gets bit 0 ORed in before updateChangedFlags, and the second goes through
        // updateChangedFlags unchanged. The two results become drawItinerary's last two arguments.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        Function1 onRouteSelected = this.onRouteSelected;
        Function0 onDismiss = this.onDismiss;
        // Arguments are purely positional. A mix-up among onStopSelected, onRideSelected,
        // onWalkSelected and onLegSelected, or among onShowMap, onAddFavorite, onShare and
        // onDismiss, would compile but wire the wrong action.
        ItineraryComposables.drawItinerary(this.trip, this.timeline, this.layout, this.label, this.onToggle, this.onSelect, this.headerContent, this.footerContent, this.onStopSelected, this.onRideSelected, this.onWalkSelected, this.onLegSelected, this.legContent, this.onShowMap, this.onAddFavorite, this.onShare, onRouteSelected, onDismiss, composer, changedFlags, changedFlags1);
        return Unit.INSTANCE;
    }
}
