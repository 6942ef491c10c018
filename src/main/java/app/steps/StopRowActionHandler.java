/*
 * Single-argument handler with two modes chosen by kind. Kind 0 treats target as an
 * ItineraryFragment and the argument as a long-clicked StopInfo. It logs the click and, when the
 * platform supports maps, opens the map overview for that row's place in the current region. Any
 * other kind treats target as a MutableIntState and the argument as a packed size, and stores the
 * height taken from it.
 */
package app.steps;

import analytics.Analytics;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.unit.IntSize;

import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import itinerary.StopInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import transit.model.Place;

public final class StopRowActionHandler implements Function1 {
    public final int kind;
    public final Object target;

    public StopRowActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    StopInfo row = (StopInfo) o;
                    Analytics.INSTANCE.onListItemLongClick("stop_map");
                    Unit result;
                    // Without maps support the click is still logged, but nothing opens.
                    if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
                        result = Unit.INSTANCE;
                    } else {
                        // The row name is passed only when it differs from the place's own name: a
                        // row "North Gate" at place "Central" passes "North Gate", and matching
                        // names pass null.
                        String name = !Intrinsics.areEqual(row.getName(), row.getPlace().getName()) ? row.getName() : null;
                        ItineraryFragment fragment = (ItineraryFragment) target;
                        MainRoutes.PathArgs screen = fragment.screen;
                        Place place = row.getPlace();
                        String regionId = screen.regionId;
                        MainRoutes.MapArgs route = new MainRoutes.MapArgs(regionId,
                                "overview", null, null, null, null, null, null, null, place, name, null);
                        MainActivity.switchToView(fragment.requireActivity(), route, null, false);
                        result = Unit.INSTANCE;
                    }
                    return result;
                }
            default:
                {
                    // The lower 32 bits of the packed size hold the height.
                    int height = SizeValues.heightOf(o);
                    ((MutableIntState) target).setIntValue(height);
                    return Unit.INSTANCE;
                }
        }
    }
}
