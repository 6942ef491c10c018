/*
 * Contract for the ad layer: initialization, setting the ad unit id and consent callbacks,
 * inflating a banner into a container, banner height per AlertSize, and a suspending rewarded-ad
 * load.
 */
package app.ads2

import app.adconfig.AdModuleCallbacks
import app.ads.admob.AdmobFullScreenAd
import app.ads.admob.AdmobAdViewHolder

import android.content.Context
import android.view.ViewGroup

public interface AdManager {
    /**
     * The holder is nullable, so callers must cope with getting no view.
     */
    fun inflateAdView(container: ViewGroup, adUnitKey: String, adSizeClass: AlertSize, listener: AdListener): AdmobAdViewHolder?

    public abstract fun getAdHeight(context: Context, sizeClass: AlertSize): Int

    public abstract fun initialize()

    /**
     * Suspends while the rewarded ad loads.
     */
    public abstract suspend fun loadRewardedAd(context: Context, adUnitKey: String): AdmobFullScreenAd

    public abstract fun setAdUnitId(adUnitId: String)

    public abstract fun setConsentListener(callbacks: AdModuleCallbacks)
}
