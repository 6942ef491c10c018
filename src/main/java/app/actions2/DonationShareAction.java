/*
 * Zero-argument callback with three actions chosen by kind: sharing a store link from the donation
 * activity, building the view model factory for the service alerts fragment, or sending the
 * favorite-watcher screen type to a sink. Kind 1 returns the factory and the others return Unit,
 * so a caller must know which kind it holds.
 */
package app.actions2;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;

import app.alerts.AlertsFragment;
import app.alerts.ScreenHandler;
import app.alerts.ServiceAlertsViewModel;

import app.home.region.ScreenType;

import analytics.Analytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DonationShareAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationShareAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DonationActivity context = (DonationActivity) this.target;
                Analytics.INSTANCE.logEvent("share");
                try {
                    // The link is built from the running package name, so it follows whatever id
                    // the app is installed under.
                    String str = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    // The share text comes from a format string filled with an app string resource
                    // and the link, and the chooser title comes from a third resource. If no share
                    // handler exists, the failure is ignored without notice.
                    intent.putExtra("android.intent.extra.TEXT", context.getString(2131887049, new Object[]{context.getString(2131886145), str}));
                    Intent createChooser = Intent.createChooser(intent, context.getString(2131886670));
                    context.startActivity(createChooser);
                } catch (ActivityNotFoundException unused) {
                }
                return Unit.INSTANCE;
            case 1:
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                builder.addInitializer(Reflection.getOrCreateKotlinClass(ServiceAlertsViewModel.class), new ScreenHandler(0, (AlertsFragment) this.target));
                return builder.build();
            default:
                ScreenType screenType = ScreenType.FAVORITE_WATCHER;
                ((Function1) this.target).invoke(screenType);
                return Unit.INSTANCE;
        }
    }
}
