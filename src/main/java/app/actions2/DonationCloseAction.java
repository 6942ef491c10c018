/*
 * Zero-argument callback whose kind selects one of five actions on a single stored target. The
 * actions are closing the donation activity, closing the WelroZo activity, opening the donation
 * screen from the alerts fragment, sending a screen type to a sink, or showing an offline warning
 * dialog from the itinerary fragment. The target is cast per kind, so the pair given to the
 * constructor must match or invoke throws a ClassCastException.
 */
package app.actions2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

import app.alerts.AlertsFragment;

import app.steps.ItineraryFragment;

import app.about.DialogDismissListener;

import analytics.Analytics;

import app.home.region.ScreenType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import androidx.fragment.app.Fragment;

public final class DonationCloseAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationCloseAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((DonationActivity) this.target).finish();
                return Unit.INSTANCE;
            case 1:
                ((WelroZoActivity) this.target).finish();
                return Unit.INSTANCE;
            case 2:
                // The event is logged before the activity starts, so it is recorded even if the
                // start throws.
                Analytics.INSTANCE.logEvent("membership_banner");
                Fragment welroZoFragment = (AlertsFragment) this.target;
                Context requireContext = welroZoFragment.requireContext();
                welroZoFragment.startActivity(new Intent(requireContext, DonationActivity.class));
                return Unit.INSTANCE;
            case 3:
                ScreenType screenType = ScreenType.NEARBY_STOPS;
                ((Function1) this.target).invoke(screenType);
                return Unit.INSTANCE;
            default:
                // Every kind outside 0 to 3 ends here. The dialog's texts come from resource ids,
                // and its single button is handled by DialogDismissListener(1).
                Analytics.INSTANCE.logEvent("offline_warning");
                FragmentActivity activity = ((ItineraryFragment) this.target).getActivity();
                new AlertDialog.Builder(activity).setTitle(2131886888).setMessage(2131886889)
                        .setPositiveButton(2131886238, new DialogDismissListener(1)).show();
                return Unit.INSTANCE;
        }
    }
}
