/*
 * Deferred action that sets a MutableState to false and then calls a two-argument callback with
 * the captured transit leg and that leg's origin stop.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import itinerary.Leg.Segment.TransitLeg;
import itinerary.Leg.Segment.TransitLeg.IntermediateStop;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResetValueAndInvokeAction implements Function0 {
    public final Function2 callback;
    public final TransitLeg segment;
    public final MutableState state;

    public ResetValueAndInvokeAction(Function2 callback, TransitLeg segment, MutableState state) {
        this.callback = callback;
        this.segment = segment;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Resetting happens first, so the state is already false when the callback runs or if it
        // throws.
        state.setValue(Boolean.FALSE);
        TransitLeg segment = this.segment;
        // origin comes from the leg as it is when invoked, not as it was at construction.
        IntermediateStop origin = segment.origin;
        callback.invoke(segment, origin);
        return Unit.INSTANCE;
    }
}
