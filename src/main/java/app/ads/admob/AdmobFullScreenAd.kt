/*
 * Adapts a loaded RewardedAd to the AdConsentHandler interface by showing it over the given
 * activity, with the listener wrapped in a ConsentCallback.
 */
package app.ads.admob

import android.app.Activity
import app.ads2.AdConsentHandler
import com.google.android.gms.ads.rewarded.RewardedAd

class AdmobFullScreenAd(private val ad: RewardedAd) : AdConsentHandler {

    override fun showConsentForm(activity: Activity, listener: () -> Unit) {
        ad.show(activity, ConsentCallback(listener))
    }
}
