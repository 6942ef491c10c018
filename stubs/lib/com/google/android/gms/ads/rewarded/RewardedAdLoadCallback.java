// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback in the form the app calls
// (play-services-ads 20+); it shadows the 19.0.1 jar's class of the same name.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
