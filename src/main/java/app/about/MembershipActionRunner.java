/*
 * Zero-argument callback chosen by kind. Kind 0 passes LinkType.DEVELOPER to a Function1 target,
 * and kind 1 logs the membership banner event and opens the donation screen from an itinerary
 * fragment. Any other kind just invokes a Function0 target, and each branch returns Unit.
 */
package app.about;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;
import app.steps.ItineraryFragment;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MembershipActionRunner implements Function0 {

    public final int kind;
    public final Object target;

    public MembershipActionRunner(int kind, Object target) {this.kind = kind; this.target = target;}

    @Override
    public final Object invoke() {
        switch (kind){
            case 0:
                LinkType linkType = LinkType.DEVELOPER;
                ((Function1) target).invoke(linkType);
                return Unit.INSTANCE;
            case 1:
                Analytics.INSTANCE.logEvent("membership_banner");
                ItineraryFragment fragment = (ItineraryFragment) target;
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this branch must run while it is.
                Context g1 = fragment.requireContext();
                fragment.startActivity(new Intent(g1, DonationActivity.class));
                return Unit.INSTANCE;
            default:
                ((Function0) target).invoke();
                return Unit.INSTANCE;
        }
    }
}
