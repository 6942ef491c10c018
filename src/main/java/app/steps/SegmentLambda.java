/*
 * Replays ItineraryComposables.drawStopMenu for a ride. It captures the ride, its mode, a packed
 * colour, three callbacks and the change flags, and forwards them with adjusted flags on each
 * invoke with a Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import itinerary.Segment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SegmentLambda implements Function2 {
    public final Segment.Connection.Ride ride;
    public final Segment.Connection.Ride.Mode mode;
    public final long color;
    /**
     * onFirst, onSecond and onThird share one type, so drawStopMenu tells them apart only by
     * position.
     */
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final int changed;

    public SegmentLambda(Segment.Connection.Ride ride, Segment.Connection.Ride.Mode mode, long color, Function0 onFirst, Function0 onSecond, Function0 onThird, int changed) {
        this.ride = ride;
        this.mode = mode;
        this.color = color;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The invoke argument is ignored. The captured flags, with bit 0 set, pass through
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ItineraryComposables.drawStopMenu(this.ride, this.mode, this.color, this.onFirst, this.onSecond, this.onThird, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
