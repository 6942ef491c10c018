/*
 * Ad callbacks for the main activity that log each event and use activity.adLoaded to tell a first
 * load from a reload. A successful load shows the ad container and hides the fallback view. A
 * failure before any load does the reverse and schedules message 1 on the activity handler.
 * Failures after a load only log.
 */
package mainscreen;

import ads.AdListener;

import analytics.Analytics;

import hu.torsalor.menetrend.ui.main.MainActivity;

public final class MainAdListener implements AdListener {

    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdOpened() {
        Analytics.logAdEvent("ad_opened");
    }

    @Override
    public final void onAdClicked() {
        Analytics.logAdEvent("ad_clicked");
    }

    @Override
    public final void onAdClosed() {
        Analytics.logAdEvent("ad_closed");
    }

    @Override
    public final void onAdLoaded() {
        MainActivity activity = this.activity;
        if (!activity.adLoaded) {
            Analytics.logAdEvent("ad_loaded");
        } else {
            Analytics.logAdEvent("ad_reloaded");
        }
        activity.adLoaded = true;
        // Cancels a pending message 1 left by an earlier failed load, so it does not fire once an
        // ad is showing.
        activity.handler.removeMessages(1);
        activity.fallbackView.setVisibility(8);
        activity.adContainer.getView().setVisibility(0);
    }

    @Override
    public final void onAdError(int errorCode) {
        MainActivity activity = this.activity;
        if (!activity.adLoaded) {
            activity.adContainer.getView().setVisibility(8);
            activity.fallbackView.setVisibility(0);
            // Removing before sending keeps at most one pending message 1 after repeated failures;
            // 10000L delays it by 10 seconds.
            activity.handler.removeMessages(1);
            activity.handler.sendEmptyMessageDelayed(1, 10000L);
            // For example, error code 3 is logged as "ad_failed_to_load_3".
            Analytics.logAdEvent("ad_failed_to_load_" + errorCode);
        } else {
            Analytics.logAdEvent("ad_failed_to_reload_" + errorCode);
        }
    }
}
