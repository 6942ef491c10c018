/*
 * Restart lambda for VehicleIndicator. Called with a Composer, it redraws the indicator with the
 * modifier, car layout and stop captured from the first call, ignoring its second argument.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.transit.data.CarLayoutHolder;
import app.transit.data.VehicleStop;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowOverlayAction implements Function2 {
    public final Modifier modifier;
    public final CarLayoutHolder carLayout;
    public final VehicleStop stop;
    public final int changed;

    public ShowOverlayAction(Modifier modifier, CarLayoutHolder carLayout, VehicleStop stop, int changed) {
        this.modifier = modifier;
        this.carLayout = carLayout;
        this.stop = stop;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The low bit of the change flags is set before conversion, the Compose marker that forces
        // the restarted call to recompose.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        VehicleStop stop = this.stop;
        // The Composer from the runtime is handed straight through, so the indicator recomposes in
        // the caller's scope.
        StepIndicatorKt.VehicleIndicator(modifier, carLayout, stop, composer, flags);
        return Unit.INSTANCE;
    }
}
