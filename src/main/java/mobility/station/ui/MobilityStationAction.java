/*
 * No-argument action with two behaviours, chosen by switching_field. Case 0 turns on the
 * mobility-station map preference and then opens an overview route that carries the current
 * station. Any other value hides a MutableState and then runs a captured callback.
 */
package mobility.station.ui;

import stdlib.Unit;

import androidx.lifecycle.ViewModelLazy;

import app.steps.ItineraryComposables;
import app.compose.runtime.MutableState;
import app.kotlinlib.Intrinsics;

import functions.Function0;
import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

public final /* synthetic */ class MobilityStationAction implements Function0 {
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ MobilityStationAction(Object obj, int i, Object obj2) {
        this.switching_field = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                MobilityStation station = ((MobilityStationDetailsViewModel) ((ViewModelLazy) this.f$1).getValue()).getStation();
                Unit unit = Unit.INSTANCE;
                // The action returns without effect when no station is loaded or the platform does
                // not support maps, and in both cases the preference is left unchanged.
                if (station == null) {
                    return unit;
                }
                if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
                    return unit;
                }
                // The preference is written before the host check, so it stays set even if that
                // check throws.
                App.getInstance().prefs.putBoolean("map_mobility_stations_visible", true);
                MobilityBannerFragment mobilityBannerFragment = (MobilityBannerFragment) this.f$0;
                MainRoutes.MobilityArgs mobilityArgs = mobilityBannerFragment.host;
                if (mobilityArgs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                String str = mobilityArgs.regionId;
                Intrinsics.checkNotNullParameter(str, "regionId");
                // The route gets the region id, the name "overview" and the station; the other
                // slots are null and the trailing 508 is passed as given.
                MainRoutes.RouteArgs routeArgs = new MainRoutes.RouteArgs(str, "overview", null, null, null, null, null, null, null, station, null, null, 508);
                MainActivity.switchToView(mobilityBannerFragment.getActivity(), routeArgs, null, false);
                return unit;
            default:
                // The state is hidden before the callback is invoked.
                ItineraryComposables.setVisible((MutableState) this.f$1, false);
                ((Function0) this.f$0).invoke();
                return Unit.INSTANCE;
        }
    }
}
