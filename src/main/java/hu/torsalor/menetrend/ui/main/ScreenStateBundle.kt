/*
 * Converts between a MainRoutes screen route and the Android Bundle that carries it as screen
 * arguments: toMainRoute reads a bundle back into a route, and toBundle writes one out. The string
 * key screen_id selects the route kind on both sides, through SelectionState.fromId when reading
 * and screen.id when writing, and the other keys are read only inside that kind's branch. Most
 * optional fields are written only when non-null and read back as null when their key is absent,
 * so a round trip keeps those nulls as nulls rather than turning them into zero or false.
 */
package hu.torsalor.menetrend.ui.main

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import bundles.getIntOrNull
import bundles.getLongOrNull
import bundles.getParcelableListOrNull
import bundles.getParcelableOrNull
import os.bundle.putParcelableList
import bundles.requireParcelable
import bundles.requireString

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
 * Parsing needs screen_id first; each branch then reads only its own kind's keys, so keys that
 * belong to other kinds in the same bundle are ignored.
 */
fun Bundle.toMainRoute(): MainRoutes {
    val screenId = requireString("screen_id", this)
    // An id that fromId maps to null makes the !! throw a NullPointerException, so an unknown
    // screen id never yields a route.
    val screen = SelectionState.fromId(screenId)!!
    // The branches mirror the cases of toBundle below; a key added or renamed on one side must
    // change on the other as well, or that field is lost or the read fails.
    return when (screen) {
        SelectionState.Folder -> {
            val regionId = requireString("region_id", this)
            // Bundle.getLong gives 0 for a missing key, so without this check a bundle lacking
            // folder_id would open folder 0; toBundle always writes folder_id, so the routes it
            // builds pass.
            if (!containsKey("folder_id")) {
                throw IllegalArgumentException("Missing key 'folder_id' in $this")
            }
            MainRoutes.FolderArgs(
                folderId = getLong("folder_id"),
                regionId = regionId,
                folderName = getString("folder_name"),
            )
        }
        SelectionState.Region -> {
            MainRoutes.RegionArgs(
                regionId = requireString("region_id", this),
                filterText = getString("filter"),
            )
        }
        SelectionState.Favorites -> {
            MainRoutes.FavoritesArgs(
                regionId = requireString("region_id", this),
            )
        }
        // All four PathArgs fields are required here; toBundle writes each of them without a null
        // guard, so bundles it builds carry all of them.
        SelectionState.Path -> {
            MainRoutes.PathArgs(
                regionId = requireString("region_id", this),
                info = requireParcelable("path", PathInfo::class.java),
                sourcePlace = requireParcelable("source", Place::class.java),
                destPlace = requireParcelable("destination", Place::class.java),
            )
        }
        SelectionState.Map -> {
            // Besides region_id, mode is the one required Map field; routeIds and lineIds come
            // from plain getIntArray, which returns null when the key is missing.
            MainRoutes.MapArgs(
                regionId = requireString("region_id", this),
                mode = requireString("mode", this),
                stopIds = getParcelableListOrNull("stop_ids", StopId::class.java),
                routeIds = getIntArray("route_ids"),
                lineIds = getIntArray("line_ids"),
                path = getParcelableOrNull("path", PathInfo::class.java),
                routeId = getIntOrNull("route_id", this),
                knownLocations = getParcelableListOrNull("known_locations", Place::class.java),
                zoomToBounds = getParcelableOrNull("zoom_to_bounds", Area::class.java),
                location = getParcelableOrNull("location", Location::class.java),
                address = getString("address"),
                zoom = getIntOrNull("zoom", this),
            )
        }
        SelectionState.Mobility -> {
            MainRoutes.MobilityArgs(
                regionId = requireString("region_id", this),
                stationId = requireString("station_id", this),
            )
        }
        SelectionState.Stops -> {
            MainRoutes.StopArgs(
                regionId = requireString("region_id", this),
                filterText = getString("filter"),
            )
        }
        // Here stop_id is an Int schedule id, while TripRoute reads the same key as a StopId
        // parcelable; the clash is harmless because screen_id has already picked the branch.
        SelectionState.Timetable -> {
            // show_all_day and select_closest_stop are tested with containsKey because getBoolean
            // gives false for a missing key; for example, a route written with initExpand = null
            // has no show_all_day key and reads back as null, not false. Several keys differ from
            // the field names they fill.
            MainRoutes.ScheduleArgs(
                regionId = requireString("region_id", this),
                routeIds = requireNotNull(getIntArray("route_ids")) { "Missing key 'route_ids' in $this" },
                searchResults = getIntArray("search_results"),
                initStopScheduleId = getIntOrNull("stop_id", this),
                initDirectionId = getIntOrNull("direction_id", this),
                initStartTime = getLongOrNull("start_time", this),
                initExpand = if (containsKey("show_all_day")) getBoolean("show_all_day") else null,
                initScrollToCurrentTime = if (containsKey("select_closest_stop")) getBoolean("select_closest_stop") else null,
            )
        }
        SelectionState.StopRoutes -> {
            // stop_ids is read with BundleCompat.getParcelableArrayList to match the ArrayList
            // that toBundle stores for this kind, unlike Map, which pairs putParcelableList with
            // getParcelableListOrNull for the same key.
            MainRoutes.StopRouteArgs(
                regionId = requireString("region_id", this),
                stopIds = requireNotNull(BundleCompat.getParcelableArrayList(this, "stop_ids", StopId::class.java)) {
                    "Missing key 'stop_ids' in $this"
                },
                initStartTime = getLongOrNull("start_time", this),
            )
        }
        SelectionState.Nearby -> {
            MainRoutes.NearbyArgs(
                regionId = requireString("region_id", this),
                mode = requireString("mode", this),
                location = getParcelableOrNull("location", Place::class.java),
                filterText = getString("filter"),
            )
        }
        SelectionState.Search -> {
            // regional_mode holds a RegionalMode code that is matched against RegionalMode.all, so
            // a code with no match gives a null initRegionalMode, just as a missing key does.
            MainRoutes.SearchArgs(
                regionId = requireString("region_id", this),
                sourcePlace = getParcelableOrNull("source", Place::class.java),
                destPlace = getParcelableOrNull("destination", Place::class.java),
                initRegionalMode = getIntOrNull("regional_mode", this)?.let { code ->
                    MainRoutes.SearchArgs.RegionalMode.all.find { it.code == code }
                },
                initStartTime = getLongOrNull("start_time", this),
                initEndTime = getLongOrNull("arrival_time", this),
            )
        }
        SelectionState.SearchResult -> {
            // Unlike Search, source, destination and mode are all required here; only the summary
            // may be absent.
            MainRoutes.SearchResultArgs(
                regionId = requireString("region_id", this),
                mode = requireString("mode", this),
                sourcePlace = requireParcelable("source", Place::class.java),
                destPlace = requireParcelable("destination", Place::class.java),
                initSummary = getParcelableOrNull("summary", Summary::class.java),
            )
        }
        SelectionState.Help -> {
            MainRoutes.HelpArgs(
                regionId = requireString("region_id", this),
            )
        }
        SelectionState.RegionInfo -> {
            MainRoutes.RegionInfoArgs(
                regionId = requireString("region_id", this),
            )
        }
        SelectionState.TripRoute -> {
            // route_id is a RouteId parcelable for this kind, whereas Map reads route_id as an
            // Int; initTime uses the key time, not start_time.
            MainRoutes.TripRouteArgs(
                regionId = requireString("region_id", this),
                routeId = requireParcelable("route_id", RouteId::class.java),
                initTrip = getParcelableOrNull("trip_id", Schedule::class.java),
                initStop = getParcelableOrNull("stop_id", StopId::class.java),
                initTripFlags = getIntOrNull("native_trip_flags", this),
                initPathSegment = getParcelableOrNull("native_path_segment", RouteSegment.RouteLegSegment::class.java),
                initTime = getLongOrNull("time", this),
            )
        }
        SelectionState.Vehicles -> {
            MainRoutes.Vehicles(
                regionId = requireString("region_id", this),
                filterText = getString("filter"),
            )
        }
        SelectionState.MobilityStations -> {
            MainRoutes.MobilityStations(
                regionId = requireString("region_id", this),
            )
        }
    }
}

/**
 * The route in a screen's arguments, as the screens read it (ScreenStateBundleKt.fromBundle from
 * Java); the screen casts it to its own args type.
 */
fun fromBundle(bundle: Bundle): MainRoutes = bundle.toMainRoute()

/**
 * Writes screen_id first so that toMainRoute can pick the matching branch, then the kind's own
 * keys under the same names that branch reads. Required fields are written without a guard, and
 * nullable ones only through ?.let, so an absent value leaves no key at all.
 */
fun MainRoutes.toBundle(): Bundle {
    val b = bundleOf("screen_id" to screen.id)
    when (this) {
        is MainRoutes.FolderArgs -> {
            b.putString("region_id", regionId)
            // Written even when folderId is 0, which keeps the containsKey check in toMainRoute
            // satisfied.
            b.putLong("folder_id", folderId)
            folderName?.let { b.putString("folder_name", it) }
        }
        is MainRoutes.MapArgs -> {
            b.putString("region_id", regionId)
            b.putString("mode", mode)
            // stopIds and knownLocations go to putParcelableList without the ?.let guard the other
            // optional fields use; the reader takes them back with getParcelableListOrNull.
            b.putParcelableList("stop_ids", stopIds)
            routeIds?.let { b.putIntArray("route_ids", it) }
            lineIds?.let { b.putIntArray("line_ids", it) }
            path?.let { b.putParcelable("path", it) }
            routeId?.let { b.putInt("route_id", it) }
            b.putParcelableList("known_locations", knownLocations)
            zoomToBounds?.let { b.putParcelable("zoom_to_bounds", it) }
            location?.let { b.putParcelable("location", it) }
            address?.let { b.putString("address", it) }
            zoom?.let { b.putInt("zoom", it) }
        }
        is MainRoutes.MobilityArgs -> {
            b.putString("region_id", regionId)
            b.putString("station_id", stationId)
        }
        is MainRoutes.NearbyArgs -> {
            b.putString("region_id", regionId)
            b.putString("mode", mode)
            location?.let { b.putParcelable("location", it) }
            filterText?.let { b.putString("filter", it) }
        }
        is MainRoutes.PathArgs -> {
            b.putString("region_id", regionId)
            b.putParcelable("path", info)
            b.putParcelable("source", sourcePlace)
            b.putParcelable("destination", destPlace)
        }
        is MainRoutes.RegionArgs -> { b.putString("region_id", regionId); filterText?.let { b.putString("filter", it) } }
        is MainRoutes.SearchArgs -> {
            b.putString("region_id", regionId)
            sourcePlace?.let { b.putParcelable("source", it) }
            destPlace?.let { b.putParcelable("destination", it) }
            // Stores the RegionalMode's code rather than the object; toMainRoute finds the mode
            // again by that code in RegionalMode.all.
            initRegionalMode?.let { b.putInt("regional_mode", it.code) }
            initStartTime?.let { b.putLong("start_time", it) }
            initEndTime?.let { b.putLong("arrival_time", it) }
        }
        is MainRoutes.SearchResultArgs -> {
            b.putString("region_id", regionId)
            b.putString("mode", mode)
            b.putParcelable("source", sourcePlace)
            b.putParcelable("destination", destPlace)
            initSummary?.let { b.putParcelable("summary", it) }
        }
        is MainRoutes.ScheduleArgs -> {
            b.putString("region_id", regionId)
            // Written unconditionally because the reader demands route_ids through requireNotNull.
            b.putIntArray("route_ids", routeIds)
            searchResults?.let { b.putIntArray("search_results", it) }
            initStopScheduleId?.let { b.putInt("stop_id", it) }
            initDirectionId?.let { b.putInt("direction_id", it) }
            initStartTime?.let { b.putLong("start_time", it) }
            // Written only when non-null, which is what lets the reader tell a missing flag apart
            // from false.
            initExpand?.let { b.putBoolean("show_all_day", it) }
            initScrollToCurrentTime?.let { b.putBoolean("select_closest_stop", it) }
        }
        is MainRoutes.StopArgs -> {
            b.putString("region_id", regionId)
            filterText?.let { b.putString("filter", it) }
        }
        is MainRoutes.StopRouteArgs -> {
            b.putString("region_id", regionId)
            // Copied into an ArrayList because putParcelableArrayList takes an ArrayList; the
            // reader uses BundleCompat.getParcelableArrayList for this key.
            b.putParcelableArrayList("stop_ids", ArrayList(stopIds))
            initStartTime?.let { b.putLong("start_time", it) }
        }
        is MainRoutes.TripRouteArgs -> {
            b.putString("region_id", regionId)
            // For this kind route_id holds a RouteId parcelable, while the Map case writes
            // route_id as an Int.
            b.putParcelable("route_id", routeId)
            initTrip?.let { b.putParcelable("trip_id", it) }
            initStop?.let { b.putParcelable("stop_id", it) }
            initTripFlags?.let { b.putInt("native_trip_flags", it) }
            initPathSegment?.let { b.putParcelable("native_path_segment", it) }
            initTime?.let { b.putLong("time", it) }
        }
        is MainRoutes.FavoritesArgs -> b.putString("region_id", regionId)
        is MainRoutes.HelpArgs -> b.putString("region_id", regionId)
        is MainRoutes.RegionInfoArgs -> b.putString("region_id", regionId)
        is MainRoutes.Vehicles -> {
            b.putString("region_id", regionId)
            filterText?.let { b.putString("filter", it) }
        }
        is MainRoutes.MobilityStations -> b.putString("region_id", regionId)
    }
    return b
}
