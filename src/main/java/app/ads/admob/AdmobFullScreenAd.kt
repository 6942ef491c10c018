package app.ads.admob

import android.app.Activity
import app.ads2.AdConsentHandler
import app.ui.anim.AnimListener
import B4.b_2

/**
 * Shows the consent form for the wrapped object, wrapping the animation listener in a
 * ConsentCallback.
 */
class AdmobFullScreenAd(private val ad: b_2) : AdConsentHandler {

    override fun showConsentForm(activity: Activity, listener: AnimListener) {
        ad.c(activity, ConsentCallback(listener))
    }
}
