/*
 * Function0 that runs one of two banner actions chosen by $id, casting $instance to match. Id 0
 * treats $instance as the MainActivity, logs the membership banner click, opens DonationActivity
 * and returns null. Any other id treats $instance as a MutableState, sets it to false and returns
 * Unit. Passing an object that does not fit the id causes a ClassCastException inside invoke.
 */
package mainscreen;

import android.content.Intent;

import analytics.Analytics;

import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class MembershipBannerAction implements Function0 {

    public final int $id;
    public final Object $instance;

    public MembershipBannerAction(int id, Object target) {
        this.$id = id;
        this.$instance = target;
    }

    @Override
    public final Object invoke() {
        Object instance = this.$instance;
        switch (this.$id) {
            case 0: {
                boolean debug = MainActivity.DEBUG;
                MainActivity activity = (MainActivity) instance;
                activity.getClass();
                Analytics.INSTANCE.onButtonClick("membership_banner");
                activity.startActivity(new Intent(activity, DonationActivity.class));
                return null;
            }
            default: {
                ((MutableState) instance).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
