/*
 * Parameterless callback bundling six actions chosen by kind, each casting target to its own type.
 * Kind 0 opens a troubleshooting link from the donation activity, picking the page by language, 1
 * sets a Compose boolean state to true, 2 returns a map layer's stations, 3 launches an itinerary
 * fragment's result launcher with an .ics file name, and 4 wraps a Balloon in an auto-dismiss
 * runnable. Any other kind records terms-of-service acceptance from the consent fragment. Branches
 * 2 and 4 return values; the others return Unit.
 */
package app.actions2;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import app.error.ConsentManager;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;
import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import kotlin.Unit;
import links.LinkOpener;
import app.map3.StationsMapLayer;
import androidx.compose.runtime.MutableState;
import app.steps.ItineraryFragment;
import com.skydoves.balloon.AutoDismissRunnable;
import com.skydoves.balloon.Balloon;
import consent2.ConsentFragment;
import consent2.ConsentViewModel;

public final class SettingsActionRunner implements Function0 {

    public final int kind;
    public final Object target;

    public SettingsActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Analytics.INSTANCE.logEvent("purchase_troubleshooting_link");
                DonationActivity receiver = (DonationActivity) target;
                String language = receiver.getString(R.string.language_code);
                Intrinsics.checkNotNullExpressionValue(language, "getString(...)");
                // Only the exact code "en" picks the English page; every other language code gets
                // the other page.
                if (language.equals("en")) {
                    Uri parse = Uri.parse("https://timetable.example/go/google-play-troubleshooting-en");
                    Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
                    LinkOpener.open(receiver, parse);
                } else {
                    Uri parse2 = Uri.parse("https://timetable.example/go/google-play-troubleshooting-hu");
                    Intrinsics.checkNotNullExpressionValue(parse2, "parse(...)");
                    LinkOpener.open(receiver, parse2);
                }
                return Unit.INSTANCE;
            }

            case 1: {
                MutableState mutableState = (MutableState) target;
                Boolean bl = Boolean.TRUE;
                mutableState.setValue(bl);
                return Unit.INSTANCE;
            }

            case 2: {
                // Returns the station list itself, not Unit, so the caller must read the result
                // according to the kind.
                return ((StationsMapLayer) target).database.getStations();
            }

            case 3: {
                ItineraryFragment receiver2 = (ItineraryFragment) target;
                Analytics.INSTANCE.logEvent("export_to_ics");
                try {
                    // If no activity can handle the launch, a toast with the import error string
                    // is shown instead, and the branch still returns Unit.
                    receiver2.getResultLauncher().launch("menetrend.ics");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(receiver2.requireContext(), R.string.import_error, 0).show();
                }
                return Unit.INSTANCE;
            }

            case 4: {
                // Only builds a new runnable for the balloon; nothing is run here, so the caller
                // decides when to post it.
                return new AutoDismissRunnable((Balloon) target);
            }

            default: {
                ConsentFragment receiver3 = (ConsentFragment) target;
                // A detached fragment records nothing; past this check, the later requireActivity
                // call cannot throw for lack of a host.
                if (!receiver3.isAdded()) {
                    return Unit.INSTANCE;
                }
                ConsentViewModel tosState = receiver3.viewModel;
                if (tosState != null) {
                    tosState.accepted.setValue(Boolean.FALSE);
                }
                Analytics analytics = Analytics.INSTANCE;
                FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(App.getInstance());
                // Collection is switched on before any of the consent events below are logged.
                firebase.setAnalyticsCollectionEnabled(true);
                ConsentViewModel tosState2 = receiver3.viewModel;
                if (tosState2 != null) {
                    // A link event is logged only when the view model exists and it recorded a
                    // click on that link.
                    if (tosState2.getTermsOfServiceClicked()) {
                        analytics.logEvent("tos_link");
                    }
                }
                ConsentViewModel tosState3 = receiver3.viewModel;
                if (tosState3 != null) {
                    if (tosState3.getPrivacyPolicyClicked()) {
                        analytics.logEvent("privacy_link");
                    }
                }
                analytics.logEvent("tos_accept");
                // Acceptance is cached in memory and the current time in milliseconds is stored in
                // user prefs; the sync-needed flag is written before the sync is scheduled.
                ConsentManager.tosAcceptedCache = Boolean.TRUE;
                App.getInstance().userPrefs.putLong(System.currentTimeMillis(), "tos_accepted_date");
                App.getInstance().userPrefs.putBoolean("consent_sync_needed", true);
                ConsentManager.scheduleConsentSync();
                FragmentActivity childActivity = receiver3.requireActivity();
                // Only an OnboardingActivity host moves on to its first screen; any other host
                // stays where it is.
                OnboardingActivity childActivity2 = childActivity instanceof OnboardingActivity ? (OnboardingActivity) childActivity : null;
                if (childActivity2 != null) {
                    childActivity2.showFirstScreen();
                }
                return Unit.INSTANCE;
            }
        }
    }

}
