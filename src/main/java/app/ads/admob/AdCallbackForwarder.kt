/*
 * Relays Google Mobile Ads banner events to the app's own AdListener: opens, clicks, loads and
 * closes pass straight through, a load failure passes only its error code, and impressions are
 * dropped.
 */
package app.ads.admob

import app.ads2.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdListener as GmsAdListener

class AdCallbackForwarder(private val callback: AdListener) : GmsAdListener() {

    override fun onAdOpened() {
        callback.onAdOpened()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        callback.onAdError(error.code)
    }

    override fun onAdImpression() {
    }

    override fun onAdClicked() {
        callback.onAdClicked()
    }

    override fun onAdLoaded() {
        callback.onAdLoaded()
    }

    override fun onAdClosed() {
        callback.onAdClosed()
    }
}
