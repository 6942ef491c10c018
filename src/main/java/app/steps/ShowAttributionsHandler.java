/*
 * Two-argument callback that shows the attributions dialog for the given StaticMapData and
 * attribution list, then returns Unit.
 */
package app.steps;

import app.staticmap.AttributionDialogKt;
import app.staticmap.StaticMapData;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ShowAttributionsHandler implements Function2 {
    public final ItineraryFragment fragment;

    public ShowAttributionsHandler(ItineraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        StaticMapData data = (StaticMapData) o;
        List attributions = (List) o1;
        // The dialog is shown over the fragment's activity.
        AttributionDialogKt.showAttributions(fragment.requireActivity(), data, attributions);
        return Unit.INSTANCE;
    }
}
