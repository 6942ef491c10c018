/*
 * Single-argument callback holding an activity and a lazy view model, with kind choosing between
 * two uses. For kind 0 the activity must be the donation activity: a chosen product offer starts a
 * purchase in its lifecycle scope, while a null offer shows a long toast built from the stored
 * billing error. Any other kind needs the WelroZo activity and launches a coroutine that handles
 * the route data item together with the same lazy view model. The constructor takes kind last.
 */
package app.actions2;

import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.ViewModelLazy;

import analytics.Analytics;
import androidx.appcompat.app.AppCompatActivity;
import app.billing.BillingResultException;
import kotlin.jvm.internal.Intrinsics;
import app.welrozo.RouteData;
import kotlin.jvm.functions.Function1;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;
import hu.torsalor.menetrend.ui.secondary.welrozo.WatcherItemCoroutineKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.util2.CoreUtils;

public final class SubscriptionOrWatcherHandler implements Function1 {

    public final int kind;
    public final AppCompatActivity activity;
    public final ViewModelLazy state;

    public SubscriptionOrWatcherHandler(AppCompatActivity activity, ViewModelLazy state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        ViewModelLazy lazyState = state;
        AppCompatActivity host = activity;
        switch (kind) {
            case 0: {
                ProductWithOffer plan = (ProductWithOffer) p1;
                Analytics.INSTANCE.logEvent("purchase_subscription");
                DonationActivity receiver = (DonationActivity) host;
                // A null plan does not start a purchase; it is reported to the user through the
                // error toast below.
                if (plan != null) {
                    LifecycleCoroutineScope scope = CoreUtils.getLifecycleScope(receiver);
                    // launchWhenStarted defers the purchase flow until the activity is at least
                    // started and suspends it while the activity is stopped.
                    scope.launchWhenStarted((coroutineScope, continuation) -> new BeginPurchaseCoroutine(receiver, plan).run(continuation));
                } else {
                    // Reading the lazy value creates the view model if it does not exist yet.
                    DonationViewModel viewModel = (DonationViewModel) lazyState.getValue();
                    Intrinsics.checkNotNullParameter(receiver, "context");
                    BillingResultException exc = viewModel.billingError;
                    com.android.billingclient.api.BillingResult result;
                    int errorCode;
                    // -999 stands for "no billing result available".
                    if (exc != null && (result = exc.getResult()) != null) {
                        errorCode = result.getResponseCode();
                    } else {
                        errorCode = -999;
                    }
                    BillingResultException exc2 = viewModel.billingError;
                    String origin;
                    // A missing error or a missing origin both fall back to "none"; with no stored
                    // error at all, the message is formatted with -999 and "none".
                    if (exc2 == null || (origin = exc2.getOrigin()) == null) {
                        origin = "none";
                    }
                    String pri = receiver.getString(R.string.iap_err_iap_disabled, new Object[]{errorCode, origin});
                    Intrinsics.checkNotNullExpressionValue(pri, "getString(...)");
                    Toast.makeText(receiver, pri, 1).show();
                }
                return Unit.INSTANCE;
            }

            default: {
                RouteData routeData = (RouteData) p1;
                Intrinsics.checkNotNullParameter(routeData, "it");
                // Runs in the activity's lifecycle scope and hands the coroutine the lazy holder,
                // not the view model, together with the route data.
                BuildersKt.launch(CoreUtils.getLifecycleScope((WelroZoActivity) host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> WatcherItemCoroutineKt.WatcherItemCoroutine(routeData, lazyState, continuation));
                return Unit.INSTANCE;
            }
        }
    }

}
