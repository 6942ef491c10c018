// Stand-in for the Google Mobile Ads SDK's AdListener in the form the app calls (play-services-ads
// 20+: a failed load carries a LoadAdError); it shadows the 19.0.1 jar's class of the same name.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
