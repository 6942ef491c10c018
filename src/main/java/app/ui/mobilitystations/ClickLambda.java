/*
 * Dispatches a one-argument callback on mode: one mode reacts to a stop clicked in the
 * mobility-stations list, the other places the captured Placeable inside a layout's placement
 * scope.
 */
package app.ui.mobilitystations;

import androidx.compose.ui.layout.Placeable;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import analytics.Analytics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import java.util.Collections;
import transit.model.Stop;

/**
 * mode 0 opens the stop screen for a clicked stop. Any other value passes the scope and the target
 * to PlacementScope.place.
 */
public final class ClickLambda implements Function1 {
    public final int mode;

    public final Object target;

    /**
     * target must match mode, a MainScreenHost for mode 0 and a Placeable otherwise; a mismatch
     * fails with ClassCastException on invoke.
     */
    public ClickLambda(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                Stop stop = (Stop) obj;
                Intrinsics.checkNotNullParameter(stop, "stop");
                // The click is reported before navigating, so it is logged even when the screen
                // property is unset and the call throws next.
                Analytics.INSTANCE.onListItemClick("stop");
                MainScreenHost mainScreenHost = (MainScreenHost) target;
                MainRoutes.MobilityStations screen = mainScreenHost.screen;
                if (screen == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                // The stop route opens the screen's region with a one-element list holding only
                // the clicked stop's id.
                MainRoutes.StopRouteArgs stopRouteArgs = new MainRoutes.StopRouteArgs(screen.regionId, Collections.singletonList(stop.getId()), null);
                MainActivity.switchToView(mainScreenHost.requireActivity(), stopRouteArgs, null, false);
                return Unit.INSTANCE;
            default:
                Placeable.PlacementScope scope = (Placeable.PlacementScope) obj;
                // Places at the scope's origin, offset 0, 0, with z-index 0.
                scope.place((Placeable) target, 0, 0, 0f);
                return Unit.INSTANCE;
        }
    }
}
