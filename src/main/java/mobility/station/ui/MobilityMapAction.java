/*
 * No-argument action with two behaviours, chosen by switching_field. Case 0 reads the station from
 * the view model and, if one exists, sends the captured fragment's activity to a place route for
 * it. Any other value hides a MutableState and then runs a captured callback.
 */
package mobility.station.ui;

import stdlib.Unit;

import androidx.lifecycle.ViewModelLazy;

import app.steps.ItineraryComposables;
import app.compose.runtime.MutableState;
import app.kotlinlib.Intrinsics;

import functions.Function0;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

public final /* synthetic */ class MobilityMapAction implements Function0 {
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ MobilityMapAction(Object obj, int i, Object obj2) {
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
                // If no station is loaded, the action does nothing.
                if (station == null) {
                    return unit;
                }
                MobilityBannerFragment mobilityBannerFragment = (MobilityBannerFragment) this.f$0;
                MainRoutes.MobilityArgs mobilityArgs = mobilityBannerFragment.host;
                // host must be set; if it is null, this throws the uninitialized-property
                // exception named "screen".
                if (mobilityArgs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                String str = mobilityArgs.regionId;
                Intrinsics.checkNotNullParameter(str, "regionId");
                // The station goes in the second slot of PlaceArgsRoute, whereas
                // StationDetailsAction puts it in the third.
                MainRoutes.PlaceArgsRoute placeArgsRoute = new MainRoutes.PlaceArgsRoute(str, station, null, null, null, null);
                MainActivity.switchToView(mobilityBannerFragment.getActivity(), placeArgsRoute, null, false);
                return unit;
            default:
                // Visibility is cleared before the callback runs, so this ordering holds whenever
                // the callback executes.
                ItineraryComposables.setVisible((MutableState) this.f$1, false);
                ((Function0) this.f$0).invoke();
                return Unit.INSTANCE;
        }
    }
}
