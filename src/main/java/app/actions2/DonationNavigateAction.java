/*
 * Zero-argument callback with three actions chosen by kind: refreshing the donation view model,
 * opening the donation activity from the WelroZo activity, or sending the stops screen type to a
 * one-argument sink. The target is cast per kind and must match it.
 */
package app.actions2;

import android.content.Intent;

import androidx.lifecycle.ViewModelLazy;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

import app.home.region.ScreenType;

import analytics.Analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DonationNavigateAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationNavigateAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Analytics.INSTANCE.onRefresh();
                ((DonationViewModel) ((ViewModelLazy) this.target).getValue()).refresh(true);
                return Unit.INSTANCE;
            case 1:
                WelroZoActivity context = (WelroZoActivity) this.target;
                context.startActivity(new Intent(context, DonationActivity.class));
                return Unit.INSTANCE;
            default:
                ScreenType screenType = ScreenType.STOPS;
                ((Function1) this.target).invoke(screenType);
                return Unit.INSTANCE;
        }
    }
}
