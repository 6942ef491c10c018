package hu.torsalor.menetrend.ui.main

import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.Summary

import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.StopId

import app.transit.data.RouteSegment

import transit.model.Area
import transit.model.Location
import transit.model.PathInfo
import transit.model.Place

/**
 * The arguments of each screen of the main activity. toBundle and toMainRoute (ScreenStateBundle.kt)
 * carry them through a fragment's arguments and the "arguments" extra; screen_id names the type.
 */
sealed class MainRoutes(@JvmField val screen: SelectionState) {

    /** The screen of MainActivity that shows this route; its key goes out as the "kind" extra. */
    @JvmField
    val kind: ScreenKind = screen.kind

    /**
     * Opens in the favorites screen, like FavoritesArgs; folderName may be null.
     */
    data class FolderArgs(val folderId: Long, val regionId: String, val folderName: String?) : MainRoutes(SelectionState.Folder)

    data class RegionArgs(@JvmField val regionId: String, val filterText: String? = null) : MainRoutes(SelectionState.Region)

    data class FavoritesArgs(val regionId: String) : MainRoutes(SelectionState.Favorites)

    /**
     * Opens the itinerary screen with both places and the planned path already known.
     */
    data class PathArgs(
        @JvmField
        val regionId: String,
        @JvmField
        val info: PathInfo,
        @JvmField
        val sourcePlace: Place,
        @JvmField
        val destPlace: Place,
    ) : MainRoutes(SelectionState.Path)

    /**
     * Only regionId and mode are required. The IntArray fields take part in the generated equals
     * by reference, so two MapArgs with equal array contents are not equal.
     */
    data class MapArgs(
        val regionId: String,
        val mode: String,
        val stopIds: List<StopId>? = null,
        val routeIds: IntArray? = null,
        val lineIds: IntArray? = null,
        val path: PathInfo? = null,
        val routeId: Int? = null,
        val knownLocations: List<Place>? = null,
        val zoomToBounds: Area? = null,
        val location: Location? = null,
        val address: String? = null,
        val zoom: Int? = null,
    ) : MainRoutes(SelectionState.Map)

    data class MobilityArgs(val regionId: String, val stationId: String) : MainRoutes(SelectionState.Mobility)

    data class StopArgs(val regionId: String, val filterText: String?) : MainRoutes(SelectionState.Stops)

    /**
     * routeIds and searchResults are IntArrays, so as with MapArgs, equals compares them by
     * reference.
     */
    data class ScheduleArgs(
        val regionId: String,
        val routeIds: IntArray,
        val searchResults: IntArray?,
        val initStopScheduleId: Int?,
        val initDirectionId: Int?,
        val initStartTime: Long?,
        val initExpand: Boolean?,
        val initScrollToCurrentTime: Boolean?,
    ) : MainRoutes(SelectionState.Timetable)

    data class StopRouteArgs(
        val regionId: String,
        val stopIds: List<StopId>,
        val initStartTime: Long? = null,
    ) : MainRoutes(SelectionState.StopRoutes)

    /**
     * Opens the stops list screen, not the stations screen that StopArgs opens.
     */
    data class NearbyArgs(
        val regionId: String,
        val mode: String,
        val filterText: String?,
        val location: Place?,
    ) : MainRoutes(SelectionState.Nearby)

    data class SearchArgs(
        @JvmField
        val regionId: String,
        @JvmField
        val sourcePlace: Place?,
        @JvmField
        val destPlace: Place?,
        @JvmField
        val initRegionalMode: RegionalMode?,
        @JvmField
        val initStartTime: Long?,
        @JvmField
        val initEndTime: Long?,
    ) : MainRoutes(SelectionState.Search) {

        /** Which timetables a search plans with; code is what the bundle stores. */
        enum class RegionalMode(val code: Int) {
            /**
             * The bundle stores these codes, so changing a code would make a stored bundle read as
             * another mode.
             */
            LocalOnly(0),
            LocalAndRegional(1),
            RegionalOnly(2);

            companion object {
                /**
                 * In declaration order, which is also code order: 0, 1, 2.
                 */
                val all: List<RegionalMode> = entries
            }
        }
    }

    /**
     * Opens the walk and bike details screen; initSummary may be null.
     */
    data class SearchResultArgs(
        @JvmField
        val regionId: String,
        @JvmField
        val mode: String,
        val sourcePlace: Place,
        val destPlace: Place,
        val initSummary: Summary?,
    ) : MainRoutes(SelectionState.SearchResult)

    /**
     * Help and region info both open the news screen.
     */
    data class HelpArgs(val regionId: String) : MainRoutes(SelectionState.Help)

    data class RegionInfoArgs(val regionId: String) : MainRoutes(SelectionState.RegionInfo)

    /** The region's vehicles list; filterText, where given, starts the list filtered by it. */
    data class Vehicles(@JvmField val regionId: String, val filterText: String?) : MainRoutes(SelectionState.Vehicles)

    /** The region's bike and other mobility stations, as a list. */
    data class MobilityStations(@JvmField val regionId: String) : MainRoutes(SelectionState.MobilityStations)

    /**
     * Opens the trip detail screen; every init value is optional.
     */
    data class TripRouteArgs(
        val regionId: String,
        val routeId: RouteId,
        val initTrip: Schedule?,
        val initStop: StopId?,
        val initTripFlags: Int?,
        val initPathSegment: RouteSegment.RouteLegSegment?,
        val initTime: Long?,
    ) : MainRoutes(SelectionState.TripRoute)
}
