package app.ads2

import adconsent.ConsentListener
import app.ads.admob.AdmobAdViewHolder

import android.content.Context
import android.view.ViewGroup

public interface AdManager {
    /**
     * Builds a banner for the given placement and orientation inside the parent, reporting events
     * to the listener.
     */
    fun createBannerView(parent: ViewGroup, placement: String, orientation: AdSize, listener: AdListener): AdmobAdViewHolder

    public abstract fun getAdHeight(context: Context, size: AdSize): Int

    public abstract fun init()

    /**
     * Suspends while the ad loads, and the result is untyped.
     */
    public abstract suspend fun loadAd(context: Context, params: String): Any?

    public abstract fun setAdUnitId(adUnitId: String)

    public abstract fun setConsentListener(listener: ConsentListener)
}
