package app.ui.mobilitystations;

import androidx.compose.ui.layout.Placeable;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import transit.model.Place;

/**
 * mode 0 opens the overview for a chosen place. Any other value passes the scope and the target to
 * PlacementScope.placeRelative.
 */
public final class PlaceSelectLambda implements Function1 {
    public final int mode;

    public final Object target;

    public PlaceSelectLambda(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                Place place = (Place) obj;
                Intrinsics.checkNotNullParameter(place, "place");
                // On platforms without map support the selection does nothing at all, not even the
                // setting change below.
                if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
                    return Unit.INSTANCE;
                }
                if (place instanceof MobilityStation) {
                    // Choosing a mobility station turns on the map's station layer so the selected
                    // place is visible. Ticketing locations change no setting.
                    App.getInstance().prefs.putBoolean("map_mobility_stations_visible", true);
                } else if (place instanceof TicketingLocation) {
                    // nothing to switch on for ticketing locations
                }
                MainScreenHost mainScreenHost = (MainScreenHost) target;
                MainRoutes.Screen screen = mainScreenHost.screen;
                if (screen == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                // Only the place argument is filled. The final 508 travels with the other route
                // arguments; its meaning is not shown here.
                MainActivity.navigate(mainScreenHost.getActivity(), new MainRoutes.RouteArgs(screen.regionId, "overview", null, null, null, null, null, null, null, place, null, null, 508), null, false);
                return Unit.INSTANCE;
            default:
                Placeable.PlacementScope scope = (Placeable.PlacementScope) obj;
                scope.placeRelative((Placeable) target, 0, 0, 0f);
                return Unit.INSTANCE;
        }
    }
}
