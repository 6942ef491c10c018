/*
 * Deferred action that hands the stop point captured at construction to a one-argument callback,
 * returning Unit. Repeated calls pass the same instance each time.
 */
package app.steps;

import itinerary.Leg.StopPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RefreshAfterSelectAction implements Function0 {
    public final Function1 callback;
    public final StopPoint stopPoint;

    public RefreshAfterSelectAction(Function1 callback, StopPoint stopPoint) {
        this.callback = callback;
        this.stopPoint = stopPoint;
    }

    @Override
    public final Object invoke() {
        callback.invoke(stopPoint);
        return Unit.INSTANCE;
    }
}
