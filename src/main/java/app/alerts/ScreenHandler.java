/*
 * Two one-argument callbacks over a fragment share this class, and the id picks one. Id 0 is a
 * view model initializer: it builds a ServiceAlertsViewModel from the alerts fragment's screen
 * arguments. Any other id handles a picked place on the mobility stations host by switching the
 * activity to a search view for that place in the same region. Both branches read a screen field
 * that must be set before the callback runs.
 */
package app.alerts;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import app.ui.mobilitystations.MainScreenHost;

import hu.torsalor.menetrend.ui.main.MainActivity;

import hu.torsalor.menetrend.ui.main.MainRoutes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import transit.model.Place;

public final class ScreenHandler implements Function1 {
    public final int id;
    public final Fragment this$0;

    public ScreenHandler(int id, Fragment fragment) {
        this.id = id;
        this.this$0 = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.id) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter((CreationExtras) arg, "$this$initializer");
                    MainRoutes.RegionInfoArgs screen = ((AlertsFragment) this.this$0).screen;
                    // An unset screen throws Kotlin's uninitialized-property exception; the throw
                    // null after it is never reached.
                    if (screen == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("screen");
                        throw null;
                    }
                    return new ServiceAlertsViewModel(screen);
                }
            default:
                {
                    Place place = (Place) arg;
                    Intrinsics.checkNotNullParameter(place, "place");
                    MainScreenHost host = (MainScreenHost) this.this$0;
                    MainRoutes.MobilityStations screen = host.screen;
                    if (screen == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("screen");
                        throw null;
                    }
                    String regionId = screen.regionId;
                    Intrinsics.checkNotNullParameter(regionId, "regionId");
                    // Only the region and the place are set; the other four arguments are left
                    // null.
                    MainRoutes.SearchArgs placeDetails = new MainRoutes.SearchArgs(regionId, place, null,
                            null, null, null);
                    MainActivity.switchToView(host.requireActivity(), placeDetails, null, false);
                    return Unit.INSTANCE;
                }
        }
    }
}
