/*
 * Shows the details of one chosen route. onCreate reads the route arguments into `screen`, which
 * the view model factory, openMap and the menu handler all read later, so it must run before them.
 * onCreateView builds a RouteDetailViewModel from those arguments and a saved-state handle and
 * draws its summary and detail values through drawItinerary in a ComposeView. The map menu item
 * leads to openMap, which collects places to mark and switches MainActivity to a map screen. The
 * companion's buildItineraryText turns a PathInfo into plain multi-line text and needs no fragment
 * instance.
 */
package app.steps

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import ui.compose.ComposeViewBinding
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.fromBundle
import base.MapController
import app.ads3.AdManager
import app.ads2.AlertSize
import app.ui.banner.FragmentBanner
import app.api.DateFormatUtils
import os.bundle.logParcelSize
import androidx.activity.result.contract.ActivityResultContracts
import app.transit.simple.BoundingBox
import app.transit.data.RouteSegment
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.actions2.DonationCloseAction
import app.actions2.MainActionRunner
import app.actions2.ActionRunner
import app.actions2.SettingsActionRunner
import app.attribution.ui.UnaryCallback
import app.routes.RouteListener
import app.routes.RouteConsumer
import app.about.ActivityActionRunner
import app.about.MembershipActionRunner
import mobility.station.ui.InitializerAndCo2Action
import app.staticmap.StaticMapData
import app.transit.data.Co2Data
import app.transit.simple.FareInfo
import itinerary.Leg
import itinerary.StopInfo
import java.util.ArrayList
import maps.Attribution
import java.util.Date
import transit.model.PathInfo
import transit.model.Place
import transit.model.Stop

/**
 * Egy kiválasztott útvonal részleteit megjelenítő fragment.
 */
class ItineraryFragment : MapController() {
    /**
     * Set in onCreate from the fragment arguments; being lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screen: MainRoutes.PathArgs

    /**
     * Registered while the fragment is constructed, because activity result launchers must be
     * registered before the fragment is started, or registration throws IllegalStateException. The
     * contract asks the system to create a new document of MIME type text/calendar and hands the
     * resulting Uri to CalendarExportCallback.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("text/calendar"), CalendarExportCallback(this))

    init {
        // Without this the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the arguments describe another kind of route
        // screen.
        screen = fromBundle(requireArguments()) as MainRoutes.PathArgs
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ComposeViewBinding.inflate(inflater, container)

        // Both conditions must hold for a banner; otherwise bannerId and bannerSize are both
        // passed to drawItinerary as null.
        val showBanner = AdManager.shouldShowAds() && AdManager.hasAdUnit("itinerary_banner")
        val bannerId = if (showBanner) "itinerary_banner" else null
        val bannerSize = if (showBanner) AlertSize.LARGE else null

        // The factory reads `screen`, so it relies on onCreate having run; viewModels scopes the
        // model to this fragment, so the same instance is returned across configuration changes.
        val viewModel: RouteDetailViewModel by viewModels(factoryProducer = {
            viewModelFactory { initializer { RouteDetailViewModel(screen, createSavedStateHandle()) } }
        })
        // creates the view model right away
        viewModel

        (binding.composeView as ComposeView).setContent {
            val uiState = viewModel.summary.value
            val detailState = viewModel.details.value
            // each callback is kept across recompositions while the fragment stays the same
            drawItinerary(
                uiState,
                detailState,
                bannerSize,
                bannerId,
                remember(this) { DonationCloseAction(4, this) as () -> Unit },
                remember(this) { MainActionRunner(3, this) as (StopInfo) -> Unit },
                remember(this) { OpenStopScheduleHandler(this) as (Leg.MovingLeg.Transit, StopInfo) -> Unit },
                remember(this) { OpenTripDetailsHandler(this) as (Leg.MovingLeg.Transit, StopInfo) -> Unit },
                remember(this) { UnaryCallback(3, this) as (FareInfo) -> Unit },
                remember(this) { StopRowActionHandler(0, this) as (StopInfo) -> Unit },
                remember(this) { RouteListener(1, this) },
                remember(this) { RouteConsumer(2, this) },
                remember(this) { ShowAttributionsHandler(this) as (StaticMapData, List<Attribution>) -> Unit },
                remember(this) { ActionRunner(4, this) as () -> Unit },
                remember(this) { SettingsActionRunner(3, this) as () -> Unit },
                remember(this) { ActivityActionRunner(2, this) as () -> Unit },
                remember(this) { InitializerAndCo2Action(this, 1) as (Co2Data) -> Unit },
                remember(this) { MembershipActionRunner(1, this) as () -> Unit },
            )
        }

        // The insets are copied once when the view is created, so later inset changes are not
        // applied to this padding; the cast throws if the hosting activity is not a MainActivity.
        val insets = (requireActivity() as MainActivity).lastAppliedInsets
        val root = binding.root as ComposeView
        root.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return root
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_itinerary, menu)

        // disable map option on platforms without Google Maps support
        val menuItem = menu.findItem(R.id.menu_map)
        // findItem returns null if the inflated menu lacks the item; when maps are unsupported the
        // item is both disabled and hidden, so it can neither be seen nor chosen.
        if (menuItem != null && !CompatibilityUtils.isMapsSupportedByPlatform()) {
            menuItem.isEnabled = false
            menuItem.isVisible = false
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("NewApi")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the selection as handled; ids other than the map item are passed on
        // to the superclass.
        return when (item.itemId) {
            R.id.menu_map -> {
                // disable map option on platforms without Google Maps support
                if (!CompatibilityUtils.isMapsSupportedByPlatform()) return true

                // open the map without a bounding box
                openMap(null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Run on every resume, so the title is shown again when the user comes back to this
        // screen.
        FragmentBanner(this).showTitle(getString(2131886877))
    }

    /**
     * A null bbox leaves zoomToBounds null; otherwise its four bounds are copied unchanged into
     * the transit BoundingBox type. Places are added in a fixed order: origin, destination, path
     * start, path end. Origin and destination are added only when they are not Stop instances,
     * while the start and end places are added whenever the path knows them.
     */
    fun openMap(bbox: app.staticmap.BoundingBox?) {
        // build route overlay nodes
        val mapNodes = mutableListOf<Place>()
        // origin, unless it is a stop
        if (screen.sourcePlace !is Stop) {
            mapNodes.add(screen.sourcePlace)
        }
        // destination, unless it is a stop
        if (screen.destPlace !is Stop) {
            mapNodes.add(screen.destPlace)
        }
        // start and end places of the path, if known
        if (screen.info.getStartPlace() != null) {
            mapNodes.add(screen.info.getStartPlace()!!)
        }
        if (screen.info.getEndPlace() != null) {
            mapNodes.add(screen.info.getEndPlace()!!)
        }
        // open the map screen for this path
        MainActivity.switchToView(
            requireActivity(),
            MainRoutes.MapArgs(
                screen.regionId,
                "path",
                path = screen.info,
                knownLocations = mapNodes,
                zoomToBounds = if (bbox != null) BoundingBox(bbox.minLat, bbox.minLon, bbox.maxLat, bbox.maxLon) else null,
            ),
            null,
            false,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the saved state's parcel size is logged; the screen itself comes back from its arguments.
        outState.logParcelSize(this)
    }

    companion object {
        @JvmStatic
        fun buildItineraryText(context: Context, itinerary: PathInfo, placeA: Place, placeB: Place): String {
            val chunks = ArrayList<String?>()
            chunks.add(context.getString(R.string.path_intro, placeA.name, placeB.name))
            chunks.add("\n")
            // Duration is the end time minus the start time in milliseconds; for example a path
            // from 08:00 to 08:45 passes 2,700,000 to formatMinutesWithUnit.
            chunks.add(
                context.getString(
                    R.string.path_length_and_duration,
                    DateFormatUtils.formatDistance(itinerary.getDistance().toDouble()),
                    DateFormatUtils.formatMinutesWithUnit(itinerary.getEndTime() - itinerary.getStartTime()),
                )
            )
            // Two newlines end the summary line and leave a blank line before the step-by-step
            // part.
            chunks.add("\n\n")
            chunks.add(context.getString(R.string.path_departure_arrival, placeA.name, DateFormatUtils.formatTime(Date(itinerary.getStartTime()))))
            chunks.add("\n")
            for (segment in itinerary.getSegments()) {
                // Only RouteLegSegment is treated as a ride on a route line; every other segment
                // type goes to the walking branch below.
                if (segment is RouteSegment.RouteLegSegment) {
                    // Start of the leg
                    chunks.add(
                        context.getString(
                            R.string.path_departure_stop_leg,
                            segment.routeLine.route.name,
                            DateFormatUtils.formatTime(Date(segment.startTime)),
                            segment.legs.size,
                            DateFormatUtils.formatMinutesWithUnit(segment.endTime - segment.startTime),
                        )
                    )
                    chunks.add("\n")
                    // Intermediate stops
                    for (i in 0 until segment.legs.size) {
                        val stopName = segment.getPlace(i)!!.name
                        val timesText = DateFormatUtils.formatTimeInterval(
                            Date(segment.legs[i].arrivalTime),
                            Date(segment.legs[i].departureTime)
                        )
                        chunks.add(context.getString(R.string.item_intermediate_stop, stopName, timesText))
                        chunks.add("\n")
                    }
                    // Destination stop
                    chunks.add(
                        context.getString(
                            R.string.path_arrival_stop_leg,
                            segment.routeLine.route.name,
                            DateFormatUtils.formatTime(Date(segment.endTime)),
                        )
                    )
                    chunks.add("\n")
                } else {
                    // With more than one leg, one line names the place at index 1 and spans the
                    // first leg's departure to the last leg's arrival. For example, departing
                    // 10:00 and arriving 10:12 gives a duration of 720,000 ms.
                    if (segment.legs.size > 1) {
                        chunks.add(
                            context.getString(
                                R.string.path_walking_leg_2_stops,
                                segment.getPlace(1)!!.name,
                                DateFormatUtils.formatTimeInterval(
                                    Date(segment.firstLeg!!.departureTime),
                                    Date(segment.lastLeg!!.arrivalTime)
                                ),
                                DateFormatUtils.formatDistance(segment.distance.toDouble()),
                                DateFormatUtils.formatMinutesWithUnit(
                                    segment.lastLeg!!.arrivalTime - segment.firstLeg!!.departureTime
                                ),
                            )
                        )
                        chunks.add("\n")
                        // waiting at the last stop is shown from 30 seconds on
                        if (segment.lastLeg!!.departureTime >=
                            segment.lastLeg!!.arrivalTime + 30000) {
                            // For example, an arrival at 10:12:00 and a departure at 10:12:40
                            // differ by 40,000 ms, which is at least 30,000, so this wait line is
                            // added; a departure at 10:12:20 adds nothing.
                            chunks.add(
                                context.getString(
                                    R.string.path_walking_leg,
                                    DateFormatUtils.formatTimeInterval(
                                        Date(segment.lastLeg!!.arrivalTime),
                                        Date(segment.lastLeg!!.departureTime)
                                    ),
                                    DateFormatUtils.formatMinutesWithUnit(segment.lastLeg!!.departureTime - segment.lastLeg!!.arrivalTime),
                                )
                            )
                            chunks.add("\n")
                        }
                    } else {
                        // A segment with a single leg gets only a wait line, from that leg's
                        // arrival to its departure, in the same format as the wait line above; a
                        // segment with no legs also reaches this branch, where firstLeg!! throws.
                        chunks.add(
                            context.getString(
                                R.string.path_walking_leg,
                                DateFormatUtils.formatTimeInterval(
                                    Date(segment.firstLeg!!.arrivalTime),
                                    Date(segment.firstLeg!!.departureTime)
                                ),
                                DateFormatUtils.formatMinutesWithUnit(
                                    segment.firstLeg!!.departureTime - segment.firstLeg!!.arrivalTime
                                ),
                            )
                        )
                        chunks.add("\n")
                    }
                }
            }
            // The final line uses the whole path's end time, not the last segment's.
            chunks.add(context.getString(R.string.path_arrival_destination, placeB.name, DateFormatUtils.formatTime(Date(itinerary.getEndTime()))))
            chunks.add("\n")

            // The empty separator is used because every newline is already its own chunk.
            return chunks.joinToString(separator = "")
        }
    }
}
