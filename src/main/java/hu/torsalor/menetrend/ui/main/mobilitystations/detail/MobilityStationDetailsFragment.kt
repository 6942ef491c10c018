/*
 * Shows one mobility station's details as a Compose sheet and sends the sheet's actions to other
 * screens of the app. onCreate reads the route arguments into host. onCreateView builds the view
 * model, decides whether an ad banner is included, and renders StationSheet with its callbacks.
 * The private helpers use host's region to open the region notice, the overview map or trip search
 * through MainActivity. The view model is kept in a field so that onResume can show a banner with
 * the station's brand name, or a generic banner before the station is known.
 */
package hu.torsalor.menetrend.ui.main.mobilitystations.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.ads3.AdManager
import app.ads2.AlertSize
import base.MapController
import ui.compose.ComposeViewBinding
import config.ConfigManager
import app.ui.banner.FragmentBanner
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.fromBundle
import labels.displayNameRes
import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.staticmap.showAttributions
import donation.OfflinePurchasePrompt
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import links.LinkOpener
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import app.permission.LocationPermissionFlow
import mobility.station.ui.MobilityStationDetailsViewModel
import mobility.station.ui.StationSheet

class MobilityStationDetailsFragment : MapController() {
    val stateHolder: LocationPermissionFlow = LocationPermissionFlow

    /**
     * Set in onCreate from the fragment arguments; the helpers below dereference it with !!, so
     * they must only run after onCreate.
     */
    @JvmField
    var host: MainRoutes.MobilityArgs? = null

    private var viewModel: MobilityStationDetailsViewModel? = null

    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments hold a different route type, this cast throws a ClassCastException.
        host = fromBundle(requireArguments()) as MainRoutes.MobilityArgs
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ComposeViewBinding.inflate(inflater, container)

        val appConfig = ConfigManager.getAppConfig()
        // All three checks must pass: a missing experiment flag counts as off, and the ad unit
        // must exist. When any check fails, both adType and adSize stay null and the sheet gets no
        // ad.
        val adEnabled =
            appConfig.ads.experiments?.mobilityStationDetailsBanner == true &&
                    AdManager.shouldShowAds() &&
                    AdManager.hasAdUnit("mobility_stations_banner")

        val adType = if (adEnabled) "mobility_stations_banner" else null
        val adSize = if (adEnabled) AlertSize.LARGE else null

        val viewModel: MobilityStationDetailsViewModel by viewModels(
            factoryProducer = { MobilityStationDetailsViewModel.Factory(this) }
        )

        // Kept so onResume can read the station; until onCreateView has run it is null, and
        // onResume then shows the generic banner.
        this.viewModel = viewModel

        val composeView = binding.composeView as ComposeView
        composeView.setContent {
            val station = viewModel.station
            // Announces the station once it is known.
            LaunchedEffect(station) {
                // The effect is keyed on the station, so it reruns each time the view model's
                // station changes; while the station is null, no banner is shown.
                val current = viewModel.station
                if (current != null) {
                    FragmentBanner(this@MobilityStationDetailsFragment)
                        .showMessage(getString(current.brand.displayNameRes()))
                }
            }

            // The arguments are positional, so their order must match StationSheet's parameters.
            // Every action that needs the station does nothing while it is null, and if no app can
            // open the rental link, the tap has no effect.
            StationSheet(
                viewModel.pendingEvents,
                viewModel.station,
                viewModel.mapState.value,
                viewModel.defaultLocation.value,
                viewModel.loading.value,
                viewModel.isDebrecen.value,
                adSize,
                adType,
                viewModel::reload,
                { stateHolder.showFor(this@MobilityStationDetailsFragment, viewModel.permissionCallback) },
                { viewModel.reload() },
                { openRegionWarning() },
                { viewModel.station?.let { showOnMap(it) } },
                { first, second -> showAttributions(requireActivity(), first, second) },
                { viewModel.station?.let { planTrip(it, null) } },
                { viewModel.station?.let { planTrip(null, it) } },
                { viewModel.station?.rentalUris?.android?.let { try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } catch (e: ActivityNotFoundException) { } } },
                { OfflinePurchasePrompt.openDonation(requireActivity()) },
            )
        }
        val i = MainActivity.nativeErrorReported
        // The host activity must be MainActivity; its last recorded window insets become the root
        // view's padding.
        val insets = (this.getActivity() as MainActivity).lastAppliedInsets
        binding.root.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        val station = viewModel?.station
        if (station != null) {
            FragmentBanner(this).showMessage(getString(station.brand.displayNameRes()))
        } else {
            FragmentBanner(this).showMessage(getString(R.string.station_banner))
        }
    }

    /** The region's own notice about its bike system; only Debrecen has one, a web page. */
    private fun openRegionWarning() {
        Analytics.onButtonClick("region_specific_warning")
        if (host!!.regionId == "debrecen") {
            LinkOpener.open(requireActivity(), Uri.parse("https://unibike.unideb.hu/az-unibike-rendszerrol"))
        }
    }

    /**
     * Opens the overview map at the station, with the mobility stations layer turned on so the
     * station shows there; nothing happens where the platform has no maps.
     */
    private fun showOnMap(station: MobilityStation) {
        if (!CompatibilityUtils.isMapsSupportedByPlatform()) return
        // Turning this preference on before switching views makes the map open with the stations
        // layer showing.
        App.getInstance().prefs.putBoolean("map_mobility_stations_visible", true)
        MainActivity.switchToView(requireActivity(), MainRoutes.MapArgs(host!!.regionId, "overview", location = station), null, false)
    }

    /** Opens trip planning with the station as the start or as the destination. */
    private fun planTrip(from: MobilityStation?, to: MobilityStation?) {
        // The null end of the trip is left for the user to choose in trip search.
        MainActivity.switchToView(requireActivity(), MainRoutes.SearchArgs(host!!.regionId, from, to, null, null, null), null, false)
    }
}
