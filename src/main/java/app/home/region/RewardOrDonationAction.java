package app.home.region;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;
import app.ui.membership.MembershipFragment;
import functions.EventSink;
import functions.Function0;
import lang.Unit;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;

/**
 * Runs one of two actions chosen by $r8$classId. Selector 0 emits ScreenType.REWARDED_ADS to an
 * EventSink. Any other value logs a membership banner click and starts DonationActivity from a
 * MembershipFragment.
 */
public final class RewardOrDonationAction implements Function0 {
    public final int $r8$classId;
    /**
     * Holds the EventSink for selector 0 and the MembershipFragment otherwise; the cast in invoke
     * depends on that pairing.
     */
    public final Object this$0;

    public RewardOrDonationAction(int i, Object obj) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                ((EventSink) this.this$0).emit(ScreenType.REWARDED_ADS);

                return Unit.INSTANCE;
            default:
                Analytics.INSTANCE.onButtonClick("membership_banner");

                MembershipFragment fragment = (MembershipFragment) this.this$0;
                Context context = fragment.requireContext();
                fragment.startActivity(new Intent(context, DonationActivity.class));

                return Unit.INSTANCE;
        }
    }
}
