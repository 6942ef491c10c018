package app.ads.admob

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Tells the app's listener that the user earned the reward of a shown rewarded ad; the reward's
 * type and amount are not used.
 */
class ConsentCallback(private val listener: () -> Unit) : OnUserEarnedRewardListener {

    /**
     * This is called only when the reward is earned, not merely when the ad is shown or closed.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        listener()
    }
}
