/*
 * Two-argument callback that takes map data and a list of attributions, opens the attribution
 * dialog through the captured fragment's activity resolver, and returns Unit.
 */
package mobility.station.ui;

import stdlib.Unit;

import app.staticmap.AttributionDialogKt;
import app.staticmap.StaticMapData;
import app.kotlinlib.Intrinsics;

import functions.Function2;

import java.util.List;

public final /* synthetic */ class AttributionsCallback implements Function2 {
    public final /* synthetic */ MobilityBannerFragment f$0;

    public /* synthetic */ AttributionsCallback(MobilityBannerFragment mobilityBannerFragment) {
        this.f$0 = mobilityBannerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StaticMapData data = (StaticMapData) obj;
        List attributions = (List) obj2;
        // Both arguments are checked for null first, and a null throws before any dialog is shown.
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(attributions, "attributions");
        AttributionDialogKt.showAttributions(this.f$0.getActivityResolver(), data, attributions);
        return Unit.INSTANCE;
    }
}
