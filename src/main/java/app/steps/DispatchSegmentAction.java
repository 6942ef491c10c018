/*
 * Deferred action that calls a two-argument callback with the transit leg and intermediate stop
 * captured when it was built, then returns Unit.
 */
package app.steps;

import itinerary.Leg.Segment.TransitLeg;
import itinerary.Leg.Segment.TransitLeg.IntermediateStop;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchSegmentAction implements Function0 {
    public final Function2 callback;
    public final TransitLeg segment;
    public final IntermediateStop stop;

    public DispatchSegmentAction(Function2 callback, TransitLeg segment, IntermediateStop stop) {
        this.callback = callback;
        this.segment = segment;
        this.stop = stop;
    }

    @Override
    public final Object invoke() {
        callback.invoke(segment, stop);
        return Unit.INSTANCE;
    }
}
