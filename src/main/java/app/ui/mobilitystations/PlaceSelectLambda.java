/*
 * Dispatches a one-argument callback of type l_2 on mode: mode 0 opens a selected place on the map
 * overview, any other mode passes a scope and the captured target to d0_2.a_2.f with 0, 0.
 */
package app.ui.mobilitystations;

import E0.d0_2;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import gb.l_2;
import hb.k;
import Ta.s_2;
import transit.model.Place;

public final class PlaceSelectLambda implements l_2 {
    public final int mode;

    public final Object target;

    /**
     * target must be a MainScreenHost for mode 0 and a d0_2 otherwise, or the cast in e fails.
     */
    public PlaceSelectLambda(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object e(Object obj) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                Place place = (Place) obj;
                k.f(place, "place");
                // Without platform map support the selection does nothing and returns before any
                // setting is written.
                if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
                    return s_2.a;
                }
                if (place instanceof MobilityStation) {
                    // Selecting a mobility station turns on the stored
                    // map_mobility_stations_visible setting before navigating; other place types
                    // leave settings alone.
                    App.get().settings.setBoolean("map_mobility_stations_visible", true);
                } else if (place instanceof TicketingLocation) {
                    // nothing to switch on for ticketing locations
                }
                MainScreenHost mainScreenHost = (MainScreenHost) target;
                MainRoutes.Screen screen = mainScreenHost.screen;
                if (screen == null) {
                    k.i("screen");
                    throw null;
                }
                // Navigates to the overview route of the screen's region with the selected place
                // among the route arguments; the host's screen must be set, as checked above.
                MainActivity.navigate(mainScreenHost.o0(), new MainRoutes.RouteArgs(screen.regionId, "overview", null, null, null, null, null, null, null, place, null, null, 508), null, false);
                return s_2.a;
            default:
                d0_2.a_2 scope = (d0_2.a_2) obj;
                d0_2.a_2.f(scope, (d0_2) target, 0, 0);
                return s_2.a;
        }
    }
}
