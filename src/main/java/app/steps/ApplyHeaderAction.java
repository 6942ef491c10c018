/*
 * Deferred action that reads a stop point's usefulLink FareInfo when invoked, not when built, and
 * hands it to a one-argument callback.
 */
package app.steps;

import app.transit.simple.FareInfo;
import itinerary.Leg.StopPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ApplyHeaderAction implements Function0 {
    public final Function1 callback;
    public final StopPoint stopPoint;

    public ApplyHeaderAction(Function1 callback, StopPoint stopPoint) {
        this.callback = callback;
        this.stopPoint = stopPoint;
    }

    @Override
    public final Object invoke() {
        FareInfo fareInfo = stopPoint.usefulLink;
        // A null usefulLink throws NullPointerException here, so the callback never receives null.
        Intrinsics.checkNotNull(fareInfo);
        callback.invoke(fareInfo);
        return Unit.INSTANCE;
    }
}
