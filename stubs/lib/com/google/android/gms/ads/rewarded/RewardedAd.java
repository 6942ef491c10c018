// Stand-in for the Google Mobile Ads SDK's RewardedAd in the form the app calls (play-services-ads
// 20+: the static load and show with an OnUserEarnedRewardListener); it shadows the 19.0.1 jar's
// class of the same name. There is no ad network here: a load fails with a no-fill error unless a
// test has called MobileAds.setFillForTests(true); an ad so loaded grants its reward when shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        if (MobileAds.fillsForTests()) {
            callback.onAdLoaded(new RewardedAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Rewards at once with no ad shown, unlike the SDK.
        listener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
    }
}
