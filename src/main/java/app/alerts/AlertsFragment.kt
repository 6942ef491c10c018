/*
 * Hosts the service alerts screen. onCreate reads the region route from the arguments.
 * onCreateView fills a Compose view from ServiceAlertsViewModel state, the banner choice and the
 * subscriber-note rule. The view model is created lazily through viewModels, and its instance is
 * kept in viewModel so that onPause and onResume can switch auto-refresh off and on. screen must
 * be set in onCreate before the composition reads screen.regionId.
 */
package app.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import app.actions2.DonationCloseAction
import app.actions2.DonationSubscriptionAction
import androidx.lifecycle.ViewModelProvider
import app.actions2.DonationShareAction
import app.ads2.AlertSize
import app.ads3.AdManager
import base.MapController
import app.billing.BillingManager
import app.billing.ProLevel
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute

/** Service alerts fragment. */
class AlertsFragment : MapController() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var screen: MainRoutes.RegionInfoArgs
    /**
     * Null until onCreateView runs, so the lifecycle callbacks use ?. and do nothing before then.
     */
    var viewModel: ServiceAlertsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the arguments decode to any other route.
        screen = requireArguments().toMainRoute() as MainRoutes.RegionInfoArgs
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = AlertsFragmentBinding.inflate(inflater, container)
        // Both conditions must hold. Otherwise placement and size are both null, so showAlerts
        // always gets them as a matching pair.
        val showBanner = AdManager.shouldShowAds() &&
                AdManager.hasAdUnit("service_alerts_banner")
        val bannerPlacement = if (showBanner) "service_alerts_banner" else null
        val bannerSize = if (showBanner) AlertSize.LARGE else null
        // The factory comes from invoking DonationShareAction(1, this) and casting the result. A
        // result that is not a ViewModelProvider.Factory throws when the view model is first
        // created.
        val viewModelLazy = viewModels<ServiceAlertsViewModel>(
            factoryProducer = { DonationShareAction(1, this).invoke() as ViewModelProvider.Factory }
        )
        // Reading value here creates the view model at once, so viewModel is set before onResume
        // runs.
        viewModel = viewModelLazy.value
        binding.composeView.setContent {
            val alertsViewModel = viewModelLazy.value
            val currentAlerts = alertsViewModel.currentAlerts.value
            val upcomingAlerts = alertsViewModel.upcomingAlerts.value
            val errorList = alertsViewModel.errorList.value
            // Only in the "budapest" and "debrecen" regions, and only without a subscription.
            val showSubscriberNote =
                (screen.regionId == "budapest" || screen.regionId == "debrecen") &&
                        !(BillingManager.currentProLevel includesTier ProLevel.SUBSCRIBER)
            val isRefreshing = alertsViewModel.isRefreshing.value
            // Each callback is wrapped in remember keyed on its target. Recompositions therefore
            // pass the same instances and rebuild them only when the view model lazy or the
            // fragment changes.
            showAlerts(alertsViewModel.events, currentAlerts, upcomingAlerts,
                errorList, showSubscriberNote,
                bannerSize,
                bannerPlacement,
                isRefreshing,
                remember(alertsViewModel) {
                    // A bound reference to reload, kept stable across recompositions by the
                    // surrounding remember.
                    alertsViewModel::reload
                },
                remember(viewModelLazy) { ActionHandler(0, viewModelLazy) },
                remember(this@AlertsFragment) { AlertDrawHandler(0, this@AlertsFragment) },
                remember(this@AlertsFragment) { DonationSubscriptionAction(1, this@AlertsFragment) },
                remember(this@AlertsFragment) { DonationCloseAction(2, this@AlertsFragment) })
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel?.apply {
            // Clearing the flag and cancelling the job stops refreshing while the screen is
            // paused. Nulling the field leaves no cancelled job referenced.
            autoRefresh = false
            autoRefreshJob?.cancel()
            autoRefreshJob = null
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.apply {
            // Only the flag is set; this method starts no job itself.
            autoRefresh = true
        }
    }
}
