/*
 * Zero-argument callback whose kind picks one of seven actions on the stored target. These are
 * redrawing a view, sending feedback from the donation screen, building view-model factories for
 * the WelroZo and settings screens, selecting the vehicles screen, resetting a station item's
 * expanded state, or continuing past the onboarding permissions step. The target must be the type
 * its kind expects, or the cast throws. Factory kinds return the built factory; all others return
 * Unit.
 */
package app.actions;

import app.analytics.Analytics;
import app.compose.runtime.MutableState;
import app.error.ConsentManager;
import app.favorites.WelroZoViewModel;
import app.favorites.ViewModelCreator;
import app.filter.ui.StationItemKt;
import app.home.region.ScreenType;
import app.host.ActivityResolver;
import app.intents.IntentFactory;
import app.steps.SettingsFragment;
import app.steps.SettingsViewModel;
import app.viewmodel.ViewModelFactoryBuilder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.d_2;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import onboarding.OnboardingFragment;

public final class ActionDispatcher implements Function0 {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Stays null unless the onboarding fragment's host is an OnboardingActivity, which guards
        // the showFirstScreen call.
        OnboardingActivity activity = null;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((View) target).invalidate();
                return Unit.INSTANCE;
            case 1: {
                Context context = (DonationActivity) target;
                Analytics.INSTANCE.logEvent("feedback");
                try {
                    // A missing feedback handler is reported with a short toast instead of a
                    // crash.
                    context.startActivity(IntentFactory.createFeedbackIntent(context, null, false));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, 2131886798, 0).show();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int stability = WelroZoActivity.stability;
                ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
                // Creator kind 0 binds the factory to this WelroZoActivity instance.
                builder.addInitializer(Reflection.getOrCreateKotlinClass(WelroZoViewModel.class), new ViewModelCreator(0, (WelroZoActivity) target));
                return builder.build();
            }
            case 3:
                ScreenType screenType = ScreenType.VEHICLES;
                ((Function1) target).invoke(screenType);
                return Unit.INSTANCE;
            case 4:
                // Resets the station item's shared expanded state to false.
                StationItemKt.setExpanded((MutableState) target, false);
                return Unit.INSTANCE;
            case 5: {
                ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
                // Creator kind 1 binds the factory to this SettingsFragment instance, as creator
                // kind 0 does for WelroZoActivity above.
                builder.addInitializer(Reflection.getOrCreateKotlinClass(SettingsViewModel.class), new ViewModelCreator(1, (SettingsFragment) target));
                return builder.build();
            }
            default: {
                d_2 fragment = (OnboardingFragment) target;
                // Nothing is logged, stored or shown unless E0 returns true.
                if (fragment.E0()) {
                    Analytics.INSTANCE.logEvent("permissions_continue");
                    ConsentManager.instance.getClass();
                    // Stores the current epoch milliseconds under permissions_requested_date
                    // before the next screen is shown.
                    App.getInstance().preferences.putLong(System.currentTimeMillis(), "permissions_requested_date");
                    ActivityResolver resolver = fragment.o0();
                    // Any other host type skips showFirstScreen without error.
                    if (resolver instanceof OnboardingActivity) {
                        activity = (OnboardingActivity) resolver;
                    }
                    if (activity != null) {
                        activity.showFirstScreen();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
