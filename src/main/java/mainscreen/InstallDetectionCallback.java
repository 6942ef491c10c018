package mainscreen;

import analytics.Analytics;
import app.ads2.AdListener;
import hu.torsalor.menetrend.ui.main.MainActivity;

/**
 * Listener of MainActivity's banner ad: logs the ad's events, telling a first load apart from a
 * reload, and measures the banner again once an ad has loaded.
 */
public final class InstallDetectionCallback implements AdListener {

    public final MainActivity activity;

    /**
     * False until the first onAdLoaded; from then on, loads and failures are logged as reloads.
     */
    public boolean loaded;

    public InstallDetectionCallback(MainActivity activity) {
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
        Analytics.logAdEvent(loaded ? "ad_reloaded" : "ad_loaded");
        // Set after logging, so the first load itself is still reported as ad_loaded.
        loaded = true;
    }

    @Override
    public final void onAdError(int errorCode) {
        // The error code is appended to the event name: code 3 after an earlier load logs
        // ad_failed_to_reload_3.
        Analytics.logAdEvent((loaded ? "ad_failed_to_reload_" : "ad_failed_to_load_") + errorCode);
    }
}
