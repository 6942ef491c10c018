/*
 * Action with two behaviours, chosen by $r8$classId, over one captured object. Id 0 logs a click
 * on the warning button and, for one fixed region id, opens a fixed information page. Any other id
 * builds a Co2Calculator from a network response body and returns it instead of Unit.
 */
package mobility.station.ui;

import stdlib.Unit;

import analytics.Analytics;

import android.net.Uri;

import app.kotlinlib.Intrinsics;

import activity.ActivityResolver;

import functions.Function0;

import hu.torsalor.menetrend.ui.main.MainRoutes;

import emissions.Co2Calculator;
import network.NetworkResponse;
import links.UriOpener;

public final /* synthetic */ class RegionWarningAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ RegionWarningAction(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                Analytics.INSTANCE.onButtonClick("region_specific_warning");
                MobilityBannerFragment mobilityBannerFragment = (MobilityBannerFragment) obj;
                MainRoutes.MobilityArgs mobilityArgs = mobilityBannerFragment.host;
                // The click is logged even when host is null and the exception below is thrown.
                if (mobilityArgs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("screen");
                    throw null;
                }
                // For any other region id, the tap only records the analytics event.
                if (Intrinsics.areEqual(mobilityArgs.regionId, "debrecen")) {
                    ActivityResolver activityResolver = mobilityBannerFragment.getActivityResolver();
                    Uri parse = Uri.parse("https://unibike.unideb.hu/az-unibike-rendszerrol");
                    Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
                    UriOpener.openUri(activityResolver, parse);
                }
                return Unit.INSTANCE;
            default:
                Co2Calculator co2Calculator = Co2Calculator.INSTANCE;
                // In this branch the captured object must be a NetworkResponse.
                return Co2Calculator.Factory.create(((NetworkResponse) obj).body);
        }
    }
}
