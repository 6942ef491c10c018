package app.dalvinex

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import app.billing.ProLevel
import app.welrozo.WelroZoHelper
import app.welrozo.getRouteSelected
import app.welrozo.getSelectedRoutes
import app.welrozo.share
import app.welrozo.RouteData
import app.welrozo.RoutesResult
import config.ConfigManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Builds the route screen state for one region by combining available routes, the cached
 * selected-route and pending flows, the billing pro level and a local flag. The combined values
 * pass through RegionStateCombiner into a ReadyState or NetworkErrorState. ViewStateCollector then
 * writes each result into uiState for Compose to read. Collection starts in init and lasts as long
 * as viewModelScope.
 */
class WelroZoViewModel(val regionId: String) : ViewModel() {
    /**
     * A StateFlow holds false from the start, so it never delays the first combined emission.
     */
    @JvmField val isPurchased = MutableStateFlow(false)
    /**
     * Stays LoadingState until every combined flow has produced a value.
     */
    val uiState = mutableStateOf<WelroZoState>(WelroZoState.LoadingState)

    class RegionStateCombiner(private val viewModel: app.dalvinex.WelroZoViewModel) {
        suspend operator fun invoke(
            routeResult: RoutesResult,
            selectedRoutes: List<RouteData>,
            allRoutesChecked: Boolean,
            features: ProLevel,
            sentTestNotification: Boolean
        ): WelroZoState {
            return when (routeResult) {
                RoutesResult.Error -> WelroZoState.NetworkErrorState
                is RoutesResult.Success -> {
                    // regionName comes from the config region whose id matches and is null when
                    // none matches. purchaseRequired is true whenever the pro level lacks the
                    // SUBSCRIBER tier.
                    WelroZoState.ReadyState(
                        regionId = viewModel.regionId,
                        regionName = ConfigManager.getDataConfig().regions.find { it.id == viewModel.regionId }?.name,
                        routes = routeResult.routes,
                        selectedRoutes = selectedRoutes,
                        allRoutesChecked = allRoutesChecked,
                        purchaseRequired = !features.includesTier(
                            ProLevel.SUBSCRIBER
                        ),
                        sentTestNotification = sentTestNotification
                    )
                }
            }
        }
    }

    class ViewStateCollector(private val viewModel: app.dalvinex.WelroZoViewModel) : FlowCollector<WelroZoState> {
        override suspend fun emit(value: WelroZoState) {
            viewModel.uiState.value = value
        }
    }

    init {
        viewModelScope.launch {
            val routesFlow = WelroZoHelper.getAvailableRoutes(regionId)
            // getOrPut caches the shared flow per region, so later view models for the same region
            // reuse it instead of creating another.
            val selectedFlow = WelroZoHelper.routeCache.getOrPut(regionId) {
                WelroZoHelper.dataFlow.getSelectedRoutes(regionId).share()
            }
            val pendingFlow = WelroZoHelper.pendingSubscriptions.getOrPut(regionId) {
                WelroZoHelper.dataFlow.getRouteSelected(regionId).share()
            }
            val proLevelFlow = BillingManager.proLevelState
            // Values arrive as an untyped array in list order, so the index casts below must match
            // this list. Reordering either one breaks with a ClassCastException.
            combine(
                listOf(
                    routesFlow,
                    selectedFlow,
                    pendingFlow,
                    proLevelFlow,
                    isPurchased
                )
            ) { values ->
                RegionStateCombiner(this@WelroZoViewModel)(
                    values[0] as RoutesResult, values[1] as List<RouteData>,
                    values[2] as Boolean,
                    values[3] as ProLevel,
                    values[4] as Boolean
                )
            }.collect(ViewStateCollector(this@WelroZoViewModel))
        }
    }
}
