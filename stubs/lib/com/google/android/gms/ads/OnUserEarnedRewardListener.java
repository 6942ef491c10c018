// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (play-services-ads 20+; the
// 19.0.1 jar served here lacks it), which RewardedAd.show reports the reward to.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
