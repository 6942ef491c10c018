/*
 * Turns a rewarded-ad load callback into the result of a suspended coroutine. A loaded ad resumes
 * it wrapped as AdmobFullScreenAd, and a failure resumes it with AdmobRewardedAdLoadingException.
 */
package app.ads.admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AdLoadCallback(private val continuation: Continuation<AdmobFullScreenAd>) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        continuation.resumeWithException(AdmobRewardedAdLoadingException(error))
    }

    override fun onAdLoaded(ad: RewardedAd) {
        continuation.resume(AdmobFullScreenAd(ad))
    }
}
