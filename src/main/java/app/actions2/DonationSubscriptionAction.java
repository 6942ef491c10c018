/*
 * Zero-argument callback with three actions chosen by kind: opening the store's subscription
 * management page from the donation activity, opening the WelroZo activity for the current region
 * from the alerts fragment, or sending the nearby-stations screen type to a sink. The stored
 * target must be of the type its kind casts to.
 */
package app.actions2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

import app.alerts.AlertsFragment;

import hu.torsalor.menetrend.ui.main.MainRoutes;

import kotlin.jvm.internal.Intrinsics;

import app.home.region.ScreenType;

import analytics.Analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DonationSubscriptionAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationSubscriptionAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DonationActivity context = (DonationActivity) this.target;
                Analytics.INSTANCE.logEvent("manage_subscriptions");
                try {
                    // When no app can open the page, a toast built from a string resource is shown
                    // in its place.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions")));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, 2131886790, 0).show();
                }
                return Unit.INSTANCE;
            case 1:
                Analytics.INSTANCE.logEvent("favorite_watcher_promo");
                AlertsFragment welroZoFragment = (AlertsFragment) this.target;
                Intent intent = new Intent(welroZoFragment.requireActivity(), WelroZoActivity.class);
                MainRoutes.RegionInfoArgs regionScreen = welroZoFragment.screen;
                // region_id is read from the fragment's screen route. While screen is unset, the
                // Kotlin helper throws an uninitialized-property exception and no activity starts,
                // though the analytics event has already been logged.
                if (regionScreen != null) {
                    intent.putExtra("region_id", regionScreen.getRegionId());
                    welroZoFragment.startActivity(intent);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("screen");
                throw null;
            default:
                ScreenType screenType = ScreenType.NEARBY_STATIONS;
                ((Function1) this.target).invoke(screenType);
                return Unit.INSTANCE;
        }
    }
}
