/*
 * Replays ItineraryComposables.drawTripRow for one ride. It captures the modifier, the ride, a row
 * tap callback, leading and trailing content slots and a tap callback for each slot, then forwards
 * them with adjusted flags on each invoke.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import itinerary.Segment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabelLambda implements Function2 {
    public final Modifier modifier;
    public final Segment.Connection.Ride ride;
    public final Function1 onTap;
    /**
     * leading and trailing are both Function2, and onLeadingTap and onTrailingTap are both
     * Function1. Swapping either pair still compiles, so their order must match drawTripRow's
     * parameters.
     */
    public final Function2 leading;
    public final Function2 trailing;
    public final Function1 onLeadingTap;
    public final Function1 onTrailingTap;
    public final int changed;

    public LabelLambda(Modifier modifier, Segment.Connection.Ride ride, Function1 onTap, Function2 leading, Function2 trailing, Function1 onLeadingTap, Function1 onTrailingTap, int changed) {
        this.modifier = modifier;
        this.ride = ride;
        this.onTap = onTap;
        this.leading = leading;
        this.trailing = trailing;
        this.onLeadingTap = onLeadingTap;
        this.onTrailingTap = onTrailingTap;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The int passed to invoke is ignored. Bit 0 is ORed into the captured flags before
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function1 onLeadingTap = this.onLeadingTap;
        Function1 onTrailingTap = this.onTrailingTap;
        ItineraryComposables.drawTripRow(this.modifier, this.ride, this.onTap, this.leading, this.trailing, onLeadingTap, onTrailingTap, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
