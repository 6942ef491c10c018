package app.ads3

import android.view.ViewGroup
import app.ads2.AdHost
import app.ads2.AdListener
import app.ads.admob.AdmobAdModule
import app.ads2.AlertSize
import app.billing.BillingManager
import app.billing.ProLevel
import app.error.ConsentManager
import config.ConfigManager
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils

object AdManager {

    /**
     * Ad-free tiers and a future rewarded-ads end date both suppress ads; otherwise ads show
     * in Firebase Test Lab or when a consent form is needed.
     */
    @JvmStatic
    fun shouldShowAds(): Boolean {
        if (BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE)) return false
        // The ad-free end date is compared as epoch milliseconds, so ads stay off until that moment
        // passes.
        if (BillingManager.adFreeVersionEnd?.let { System.currentTimeMillis() < it } == true) return false
        return CompatibilityUtils.isInFirebaseTestLab() || ConsentManager.isConsentFormNeeded(false)
    }

    private val manager by lazy {
        AdmobAdModule
    }

    val adManager: AdmobAdModule
        get() = manager

    @JvmStatic
    fun createAdView(container: ViewGroup, adUnitKey: String, adSizeClass: AlertSize, listener: AdListener): AdHost? {
        return adManager.inflateAdView(container, adUnitKey, adSizeClass, listener)
    }

    @JvmStatic
    fun hasAdUnit(adUnitKey: String?): Boolean {
        // Initializes the provider before reading the ad unit config.
        adManager.initialize()
        val adUnits = ConfigManager.getAppConfig().ads.admob.adUnitIds
        val unitId = adUnits.get(adUnitKey)
        // A missing key and an empty unit id both count as no ad unit.
        return unitId != null && unitId.isNotEmpty()
    }

    private var currentRegion: String? = null

    @JvmStatic fun setRegion(regionId: String) {
        // Repeating the current region is a no-op, so the provider is not updated again.
        if (currentRegion == regionId) return
        currentRegion = regionId
        val region = ConfigManager.getDataConfig().regions.find { it.id == regionId }
        // Falls back to the raw id when the region is unknown or has no name.
        adManager.setAdUnitId(region?.name?.localize() ?: regionId)
    }
}
