/*
 * Zero-argument action whose behaviour is chosen by kind. Kind 0 expects a WalkLeg argument and a
 * one-argument function, and passes the leg's path bounds to it. Any other kind expects a
 * MutableState argument and a zero-argument function: it marks the state as not shown, then runs
 * the function.
 */
package app.steps;

import androidx.compose.runtime.MutableState;
import app.staticmap.BoundingBox;
import app.ui.controls.VehicleItemKt;
import itinerary.Leg.Segment.WalkLeg;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalDismissAction implements Function0 {
    public final int kind;
    public final Function function;
    public final Object argument;

    public ConditionalDismissAction(int kind, Function function, Object argument) {
        this.kind = kind;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // kind must match the argument and function types; a mismatch throws ClassCastException at
        // the casts.
        switch (kind) {
            case 0:
                BoundingBox bounds = ((WalkLeg) argument).path.getBounds();
                ((Function1) function).invoke(bounds);
                return Unit.INSTANCE;
            default:
                // Hiding comes first, so the state is already hidden when the function runs or if
                // it throws.
                VehicleItemKt.setShown((MutableState) argument, false);
                ((Function0) function).invoke();
                return Unit.INSTANCE;
        }
    }
}
