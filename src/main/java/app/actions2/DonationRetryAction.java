/*
 * Zero-argument callback with four actions chosen by kind: retrying the donation load, sending a
 * test service-alert notification or asking to enable that channel from the WelroZo activity,
 * sending the bike-stations screen type to a sink, or dismissing a tooltip balloon. The stored
 * target's type must match the kind.
 */
package app.actions2;

import android.os.Handler;

import androidx.lifecycle.ViewModelLazy;

import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

import app.home.region.ScreenType;

import analytics.Analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import app.permission.NotificationPermissionFlow;

import com.skydoves.balloon.Balloon;

import kotlinx.coroutines.flow.MutableStateFlow;


import kotlin.Unit;

public final class DonationRetryAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationRetryAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Analytics.INSTANCE.logEvent("retry");
                DonationViewModel viewModel = (DonationViewModel) ((ViewModelLazy) this.target).getValue();
                // reloadPending is set before the counter changes, so anything reacting to the new
                // count already sees the flag. A state flow emits only on a changed value, so
                // incrementing makes each retry emit; for example, 3 becomes 4 even when the last
                // retry ended the same way.
                viewModel.reloadPending = true;
                MutableStateFlow refreshCounter = viewModel.getRefreshCounter();
                Integer valueOf = Integer.valueOf(((Number) refreshCounter.getValue()).intValue() + 1);
                refreshCounter.setValue(valueOf);
                return Unit.INSTANCE;
            case 1:
                WelroZoActivity context = (WelroZoActivity) this.target;
                // When notifications for this channel are off, the permission flow asks for them
                // in place of sending the test notification.
                if (NotificationPermissionFlow.areNotificationsEnabled("v1_service_alerts")) {
                    context.sendTestNotification();
                } else {
                    context.helper.requestEnable("v1_service_alerts", false);
                }
                return Unit.INSTANCE;
            case 2:
                ScreenType screenType = ScreenType.BIKE_STATIONS;
                ((Function1) this.target).invoke(screenType);
                return Unit.INSTANCE;
            default:
                // Every kind other than 0, 1 and 2 ends here, so the target must then be a
                // Balloon.
                Balloon tooltip = (Balloon) this.target;
                tooltip.dismiss();
                return Unit.INSTANCE;
        }
    }
}
