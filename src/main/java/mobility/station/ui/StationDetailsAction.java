/*
 * Navigates from the banner fragment to the place screen for the view model's current station, and
 * does nothing when no station is loaded.
 */
package mobility.station.ui;

import stdlib.Unit;

import androidx.lifecycle.ViewModelLazy;

import app.kotlinlib.Intrinsics;

import functions.Function0;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

public final /* synthetic */ class StationDetailsAction implements Function0 {
    public final /* synthetic */ MobilityBannerFragment f$0;
    public final /* synthetic */ ViewModelLazy f$1;

    public /* synthetic */ StationDetailsAction(MobilityBannerFragment mobilityBannerFragment, ViewModelLazy lazy) {
        this.f$0 = mobilityBannerFragment;
        this.f$1 = lazy;
    }

    @Override
    public final Object invoke() {
        MobilityStation station = ((MobilityStationDetailsViewModel) this.f$1.getValue()).getStation();
        Unit unit = Unit.INSTANCE;
        if (station == null) {
            return unit;
        }
        MobilityBannerFragment mobilityBannerFragment = this.f$0;
        MainRoutes.MobilityArgs mobilityArgs = mobilityBannerFragment.host;
        // host must be set before this runs; if it is null, this throws the uninitialized-property
        // exception named "screen".
        if (mobilityArgs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screen");
            throw null;
        }
        String str = mobilityArgs.regionId;
        Intrinsics.checkNotNullParameter(str, "regionId");
        // Here the station fills the third PlaceArgsRoute slot and the second is left null,
        // whereas MobilityMapAction passes the station in the second slot.
        MainRoutes.PlaceArgsRoute placeArgsRoute = new MainRoutes.PlaceArgsRoute(str, null, station, null, null, null);
        MainActivity.switchToView(mobilityBannerFragment.getActivity(), placeArgsRoute, null, false);
        return unit;
    }
}
