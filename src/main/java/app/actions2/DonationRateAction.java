/*
 * Zero-argument callback with three actions chosen by kind: opening the app's store listing for
 * rating from the donation activity, sending the news-and-information screen type to an event
 * sink, or starting the location permission request from onboarding. Each action casts the single
 * stored target to the type its kind expects.
 */
package app.actions2;

import android.content.ActivityNotFoundException;

import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;

import app.intents.IntentFactory;

import app.home.region.ScreenType;

import analytics.Analytics;

import functions.EventSink;
import functions.Function0;

import onboarding.OnboardingActivity;
import onboarding.OnboardingLocationCallback;

import app.permission.LocationPermissionFlow;

import core.Unit;

public final class DonationRateAction implements Function0 {
    public final int kind;
    public final Object target;

    public DonationRateAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DonationActivity context = (DonationActivity) this.target;
                Analytics.INSTANCE.logEvent("rate");
                try {
                    // IntentFactory picks the store intent. If no activity can handle it, the
                    // exception is swallowed, so the tap does nothing visible while the rate event
                    // stays logged.
                    context.startActivity(IntentFactory.findMarketIntentInfo(context).intent);
                } catch (ActivityNotFoundException unused) {
                }
                return Unit.INSTANCE;
            case 1:
                ScreenType screenType = ScreenType.NEWS_AND_INFORMATION;
                ((EventSink) this.target).invoke(screenType);
                return Unit.INSTANCE;
            default:
                OnboardingActivity activity = (OnboardingActivity) this.target;
                Analytics.INSTANCE.logEvent("permissions_location");
                OnboardingLocationCallback callback = new OnboardingLocationCallback(activity);
                LocationPermissionFlow.request(activity, callback);
                return Unit.INSTANCE;
        }
    }
}
