/*
 * Handles a selected vehicle by switching the activity to the map overview route, with the
 * vehicle's last known position as its location and the fragment's screen region. A vehicle
 * missing either coordinate is ignored.
 */
package ui.main.vehicles;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.transit.simple.PlaceLocation;
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import kotlin.Unit;

public final class OnVehicleSelected implements Function1 {
    public final VehiclesListFragment viewModel;

    public OnVehicleSelected(VehiclesListFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        VehicleListItem vehicle = (VehicleListItem) value;
        Intrinsics.checkNotNullParameter(vehicle, "vehicle");
        Double lat = vehicle.lastKnownLat;
        // A vehicle missing either latitude or longitude falls through to return Unit without
        // navigating.
        if (lat != null) {
            Double lon = vehicle.lastKnownLon;
            if (lon != null) {
                VehiclesListFragment context = this.viewModel;
                MainRoutes.Vehicles screen = context.screen;
                // screen is a late-initialized property; reading it before it is set throws
                // UninitializedPropertyAccessException, so the throw below is never reached.
                if (screen != null) {
                    PlaceLocation location = new PlaceLocation(lat, lon, null, null);
                    String regionId = screen.regionId;
                    Intrinsics.checkNotNullParameter(regionId, "regionId");
                    // Only the region, the view name "overview" and the location are set; every
                    // other route argument is null.
                    MainRoutes.MapArgs route = new MainRoutes.MapArgs(regionId, "overview", null, null, null, null, null, null, null, location, null, null);
                    // requireActivity throws if the fragment is not attached to an activity.
                    MainActivity.switchToView(context.requireActivity(), route, null, false);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
