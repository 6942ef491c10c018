/*
 * Holds the drawer menu's state for one region, mostly as Compose mutable state that the drawer
 * content reads. Each value is filled once at construction from config, the region database,
 * RegionApi, billing and preferences. Within this class only adFreeFlow and adsEnabled change
 * afterwards, by collecting BillingManager.proLevelState. mapImplementation changes only when
 * updateMapImplementation is called, and MainDrawer writes offlineMode.
 */
package app.home.region

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import app.billing.ProLevel
import config.ConfigManager
import app.error.ConsentManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.api.RegionApi
import transit.model.NorneVo

class MainMenuViewModel(initialRegionId: String) : ViewModel() {

    val selectedRegionIdState = mutableStateOf(initialRegionId)

    /**
     * Holds the config entry whose id matches the starting region, or null if none matches; it is
     * not recomputed when selectedRegionIdState changes.
     */
    val regions = mutableStateOf(
            ConfigManager.getDataConfig().regions.find { it.id == selectedRegionId })

    /**
     * Loaded once for the starting region; a list with one category or none becomes empty, so such
     * a region shows no category items.
     */
    val routeCategories: List<NorneVo> = DatabaseProvider.getDatabase(selectedRegionId).getVisibleRouteCategories().toList().takeIf { result -> result.size > 1 }.orEmpty()

    val adsEnabled = mutableStateOf(false)

    val mapsSupported = mutableStateOf(CompatibilityUtils.isMapsSupportedByPlatform())

    val mapImplementation = mutableStateOf<String?>(null)

    @JvmField val updatesAvailable = mutableStateOf(ContentManager.isUpdatesAvailable())

    val realtimeAvailable = mutableStateOf(RegionApi.get(selectedRegionId).realtimeEnabled)

    val offlineMode = mutableStateOf(RegionApi.get(selectedRegionId).realtimeEnabled
            && !App.getInstance().prefs.getBoolean("show_realtime_data", true))

    /**
     * True while the current pro level lacks the AD_FREE tier; the collector below keeps it
     * current.
     */
    val adFreeFlow = MutableStateFlow(!BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE))

    val adFreeState = adFreeFlow.asStateFlow()

    val selectedRegionId: String get() = selectedRegionIdState.value

    init {
        // Collection runs until viewModelScope is cancelled when the view model is cleared.
        this.viewModelScope.launch {
            BillingManager.proLevelState.collect { value ->
                adFreeFlow.value = !value.includesTier(ProLevel.AD_FREE)
                adsEnabled.value =
                        !CompatibilityUtils.isInFirebaseTestLab() && !BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE) && !ConsentManager.hasPersonalisedAdsConsent() && !value.includesTier(ProLevel.AD_FREE)
            }
        }
        updateMapImplementation()
    }

    // Offers the map implementation other than the preferred one
    fun updateMapImplementation() {
        // For example, an unset preference defaults to "v2", so "v1" is offered; null means no
        // alternative is offered, and MAP_ALT passes that null on.
        mapImplementation.value = when {
            CompatibilityUtils.shouldUseAlternativeMap() -> null
            App.getInstance().prefs.preferences.getString("preferred_map_implementation", "v2") == "v2" -> "v1"
            else -> "v2"
        }
    }
}
