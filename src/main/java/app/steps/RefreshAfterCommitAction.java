/*
 * Deferred action that passes the stop point captured at construction to a one-argument callback
 * and returns Unit. Each invocation passes that same instance.
 */
package app.steps;

import itinerary.Leg.StopPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RefreshAfterCommitAction implements Function0 {
    public final Function1 callback;
    public final StopPoint stopPoint;

    public RefreshAfterCommitAction(Function1 callback, StopPoint stopPoint) {
        this.callback = callback;
        this.stopPoint = stopPoint;
    }

    @Override
    public final Object invoke() {
        callback.invoke(stopPoint);
        return Unit.INSTANCE;
    }
}
