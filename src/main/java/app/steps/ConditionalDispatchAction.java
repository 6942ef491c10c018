/*
 * Zero-argument action chosen by kind. Kind 0 passes the IntermediateStop argument to a
 * one-argument function. Any other kind marks the MutableState argument as not shown and then runs
 * a zero-argument function.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import app.ui.controls.VehicleItemKt;
import itinerary.Leg.Segment.TransitLeg.IntermediateStop;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalDispatchAction implements Function0 {
    public final int kind;
    public final Function function;
    public final Object argument;

    public ConditionalDispatchAction(int kind, Function function, Object argument) {
        this.kind = kind;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // kind must agree with the runtime types of argument and function, or the casts throw
        // ClassCastException.
        switch (kind) {
            case 0:
                ((Function1) function).invoke((IntermediateStop) argument);
                return Unit.INSTANCE;
            default:
                VehicleItemKt.setShown((MutableState) argument, false);
                ((Function0) function).invoke();
                return Unit.INSTANCE;
        }
    }
}
