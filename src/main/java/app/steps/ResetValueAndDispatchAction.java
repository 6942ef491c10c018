/*
 * Deferred action that first sets a MutableState to false, then calls a two-argument callback with
 * the captured transit leg and that leg's origin stop.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import itinerary.Leg.Segment.TransitLeg;
import itinerary.Leg.Segment.TransitLeg.IntermediateStop;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResetValueAndDispatchAction implements Function0 {
    public final Function2 callback;
    public final TransitLeg segment;
    public final MutableState state;

    public ResetValueAndDispatchAction(Function2 callback, TransitLeg segment, MutableState state) {
        this.callback = callback;
        this.segment = segment;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The state is reset before the callback, so it is already false if the callback reads it
        // or throws.
        state.setValue(Boolean.FALSE);
        TransitLeg segment = this.segment;
        // origin is read from the leg at invoke time, not captured when the action was built.
        IntermediateStop origin = segment.origin;
        callback.invoke(segment, origin);
        return Unit.INSTANCE;
    }
}
