/*
 * Three no-argument callbacks share this class, and the id picks one. Id 0 refreshes the service
 * alerts view model. Id 1 passes the routes screen type to a one-argument callback. Any other id
 * asks the fragment's notification flow to enable notifications. The owner field holds whatever
 * object the chosen branch casts it to, so each id must be paired with a matching owner or the
 * cast throws.
 */
package app.alerts;

import androidx.lifecycle.ViewModelLazy;

import analytics.Analytics;

import app.home.region.ScreenType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import onboarding.ComposeScreenFragment;

public final class ActionHandler implements Function0 {
    public final int id;
    public final Object owner;

    public ActionHandler(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                {
                    // Logs the refresh, then sets isRefreshing to true before reload()
                    // starts.
                    Analytics.INSTANCE.onRefresh();
                    // Reading the ViewModelLazy's value creates the view model on first use and
                    // returns the same instance after that.
                    ServiceAlertsViewModel viewModel = (ServiceAlertsViewModel) ((ViewModelLazy) this.owner).getValue();
                    Boolean refreshing = Boolean.TRUE;
                    viewModel.isRefreshing.setValue(refreshing);
                    viewModel.reload();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ScreenType screenType = ScreenType.ROUTES;
                    ((Function1) this.owner).invoke(screenType);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ComposeScreenFragment fragment = (ComposeScreenFragment) this.owner;
                    // The getClass() call only forces a null check on the fragment before any
                    // other use.
                    fragment.getClass();
                    Analytics.INSTANCE.logEvent("permissions_notifications");
                    // The request passes null and false through unchanged.
                    fragment.getNotificationFlow().requestEnable(null, false);
                    return Unit.INSTANCE;
                }
        }
    }
}
