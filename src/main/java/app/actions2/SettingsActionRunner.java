package app.actions2;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import app.error.ConsentManager;
import fragment.HostActivity;
import kotlin.jvm.functions.Function0;
import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import kotlin.Unit;
import links.UriLauncher;
import app.map3.StationsMapLayer;
import androidx.compose.runtime.MutableState;
import steps.StepsFragment;
import com.skydoves.balloon.AutoDismissRunnable;
import com.skydoves.balloon.Balloon;
import tos.TosFragment;
import tos.TosState;

/**
 * A no-argument settings action; kind selects the branch and target's type.
 */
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
                // Only the "en" language code gets the English page; every other language gets the
                // Hungarian one.
                if (language.equals("en")) {
                    Uri parse = Uri.parse("https://timetable.example/go/google-play-troubleshooting-en");
                    Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
                    UriLauncher.launch(receiver, parse);
                } else {
                    Uri parse2 = Uri.parse("https://timetable.example/go/google-play-troubleshooting-hu");
                    Intrinsics.checkNotNullExpressionValue(parse2, "parse(...)");
                    UriLauncher.launch(receiver, parse2);
                }
                return Unit.INSTANCE;
            }

            case 1: {
                MutableState mutableState = (MutableState) target;
                Boolean bl = Boolean.TRUE;
                mutableState.setValue(bl);
                return Unit.INSTANCE;
            }

            // Returns the station list, not Unit.
            case 2: {
                return ((StationsMapLayer) target).database.getStations();
            }

            case 3: {
                StepsFragment receiver2 = (StepsFragment) target;
                Analytics.INSTANCE.logEvent("export_to_ics");
                // If no app can handle the save-file request, an import-error toast is shown.
                try {
                    receiver2.fileSaver.launch("menetrend.ics");
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(receiver2.requireContext(), R.string.import_error, 0).show();
                }
                return Unit.INSTANCE;
            }

            case 4: {
                return new AutoDismissRunnable((Balloon) target);
            }

            // Accepting the terms: this does nothing once the fragment is detached, because
            // requireActivity below would throw.
            default: {
                TosFragment receiver3 = (TosFragment) target;
                if (!receiver3.isAdded()) {
                    return Unit.INSTANCE;
                }
                TosState tosState = receiver3.state;
                if (tosState != null) {
                    // Resets the accepted flag.
                    tosState.accepted.setValue(Boolean.FALSE);
                }
                Analytics analytics = Analytics.INSTANCE;
                FirebaseAnalytics firebase = Analytics.firebase;
                // Sets the Firebase analytics collection state to true before the acceptance
                // events are logged.
                firebase.setAnalyticsCollectionEnabled(true);
                TosState tosState2 = receiver3.state;
                if (tosState2 != null) {
                    // Link events are logged only for the links the user actually opened.
                    if (((Boolean) tosState2.tosLink.read(tosState2, TosState.delegatedProperties[0])).booleanValue()) {
                        analytics.logEvent("tos_link");
                    }
                }
                TosState tosState3 = receiver3.state;
                if (tosState3 != null) {
                    if (((Boolean) tosState3.privacyLink.read(tosState3, TosState.delegatedProperties[1])).booleanValue()) {
                        analytics.logEvent("privacy_link");
                    }
                }
                analytics.logEvent("tos_accept");
                // The cache, the accept timestamp and the sync-needed flag are set before the sync
                // is scheduled, so the sync sees them.
                ConsentManager.tosAcceptedCache = bl3;
                App.getInstance().userPrefs.putLong(System.currentTimeMillis(), "tos_accepted_date");
                App.getInstance().prefs.putBoolean("consent_sync_needed", true);
                ConsentManager.scheduleConsentSync();
                HostActivity childActivity = receiver3.requireActivity();
                // Moves to the first screen only when hosted in onboarding; in other hosts
                // acceptance just returns.
                OnboardingActivity childActivity2 = childActivity instanceof OnboardingActivity ? (OnboardingActivity) childActivity : null;
                if (childActivity2 != null) {
                    childActivity2.showFirstScreen();
                }
                return Unit.INSTANCE;
            }
        }
    }

}
