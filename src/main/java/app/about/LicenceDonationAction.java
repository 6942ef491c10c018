package app.about;

import app.steps.ItineraryComposables;

import U.s0_2;

import android.content.Intent;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity;

import analytics.Analytics;

import gb.a_2;

import Ta.s_2;

/**
 * The payload must match kind: 0 takes a link sink, 1 takes the rewarded ads activity, and any
 * other kind takes the visibility state to hide.
 */
public final class LicenceDonationAction implements a_2 {
    public final int kind;
    public final Object payload;

    public LicenceDonationAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ((gb.l_2) this.payload).e(LinkType.LICENCES);
                return s_2.a;
            case 1:
                Analytics.INSTANCE.logEvent("purchase_subscription");
                RewardedAdsActivity rewardedAdsActivity = (RewardedAdsActivity) this.payload;
                rewardedAdsActivity.startActivity(new Intent(rewardedAdsActivity, (Class<?>) DonationActivity.class));
                return s_2.a;
            default:
                ItineraryComposables.setVisible((s0_2) this.payload, false);
                return s_2.a;
        }
    }
}
