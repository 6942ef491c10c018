/*
 * Runs one of three actions picked by kind. Kind 0 passes LinkType.LICENCES to a Function1, kind 1
 * opens DonationActivity from a RewardedAdsActivity, and any other kind sets a MutableState to
 * false.
 */
package app.about;


import androidx.compose.runtime.MutableState;

import android.content.Intent;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity;

import analytics.Analytics;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LicenceDonationAction implements Function0 {
    public final int kind;
    public final Object payload;

    public LicenceDonationAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(LinkType.LICENCES);
                return Unit.INSTANCE;
            case 1:
                // The purchase_subscription event is logged before the activity starts, so it is
                // recorded even if startActivity throws.
                Analytics.INSTANCE.logEvent("purchase_subscription");
                RewardedAdsActivity rewardedAdsActivity = (RewardedAdsActivity) this.payload;
                rewardedAdsActivity.startActivity(new Intent(rewardedAdsActivity, (Class<?>) DonationActivity.class));
                return Unit.INSTANCE;
            default:
                ((MutableState) this.payload).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
