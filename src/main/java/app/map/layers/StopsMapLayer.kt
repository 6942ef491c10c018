/*
 * A Google Maps overlay that draws one region's transit stops as markers on `lock`. The markers
 * for `stops` are added once and then kept. While markersEnabled is on, each viewport change shows
 * detailStops at zoom 15 and above, or large enough clusterStops below 15, limited to an enlarged
 * view box and skipping stops flagged in skipMask. The data comes from initStopsAsync, which
 * attachToMap starts on an IO coroutine, and that function moves its refreshMarkers calls to the
 * main dispatcher. The marker-id maps let a tapped marker be looked up back to its Stop or
 * StopGroup.
 */
package app.map.layers

import android.os.RemoteException
import androidx.core.view.isVisible
import app.map.MapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import geo.GeoUtils
import app.feed.ids.StopId
import app.transit.data.StopGroup
import transit.model.PathInfo
import transit.model.Stop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StopsMapLayer(val regionId: String, mapFragment: MapFragment) :
        MapOverlayTask(mapFragment) {

    /**
     * Switched by showAllStops. When false, refreshMarkers removes every cluster and detail marker
     * but leaves the one-time markers of `stops`.
     */
    var markersEnabled = false

    /**
     * Drawn once as fixed markers by the first refresh that has a skip mask, and their nativeIds
     * are then flagged so the detail pass does not draw them twice.
     */
    var stops: Array<Stop>? = null
    /**
     * Read by buildStopSkipMask, which flags every stop on their segments; initStopsAsync sets it
     * to null once the mask is built.
     */
    var pathInfos: Array<PathInfo>? = null

    var detailStops: Array<out Stop>? = null
    var clusterStops: Array<out StopGroup>? = null

    /**
     * Sizes skipMask and selects the cluster threshold formula: below 1,500 stops one formula
     * applies, otherwise another.
     */
    var totalStopCount: Int? = null
    /**
     * Indexed by nativeId - 1, so nativeIds are treated as 1-based: with 1,200 stops, nativeId 1
     * maps to index 0 and nativeId 1,200 to index 1,199; a true entry hides that stop in the
     * detail pass.
     */
    var skipMask: BooleanArray? = null
    /**
     * Set before the fixed markers are added, and also when stops is null, so stops assigned after
     * the first qualifying refresh are not drawn by that block.
     */
    var allStopsAdded = false

    /**
     * Holds both fixed and detail markers; cluster markers go to clusterStopsByMarkerId instead.
     */
    val stopsByMarkerId = HashMap<String, Stop>()
    val clusterStopsByMarkerId = HashMap<String, StopGroup>()

    val stopMarkers = HashMap<StopId, Marker>()
    val clusterMarkers = HashMap<StopGroup, Marker>()
    /**
     * The fixed markers; they are removed only just before the one-time block adds them again.
     */
    val addedMarkers = ArrayList<Marker>()

    /**
     * Guards assignment of skipMask and the writes that flag the fixed stops.
     */
    val maskLock = Object()

    // This layer does not take part in loading; its stops come from initStopsAsync.
    override fun onLoadStarted() {
        throw UnsupportedOperationException()
    }

    override fun onLoadCanceled() {
        throw UnsupportedOperationException()
    }

    override fun loadResult(): Any {
        throw UnsupportedOperationException()
    }

    override fun updateViewport(pos: CameraPosition, bounds: LatLngBounds): Boolean {
        // When the base class reports no usable change, nothing is redrawn.
        if (!super.updateViewport(pos, bounds)) return false
        refreshMarkers()
        return true
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so these icons are created on first use with no
     * guarantee if first read from two threads at once.
     */
    val clusterIcon = lazy(LazyThreadSafetyMode.NONE) { MarkerIcons.clusterIcon() }

    val detailedStopIcon = lazy(LazyThreadSafetyMode.NONE) { MarkerIcons.detailedStopIcon() }
    val plainStopIcon = lazy(LazyThreadSafetyMode.NONE) { MarkerIcons.plainStopIcon() }

    val directionalStopIcon = lazy(LazyThreadSafetyMode.NONE) { MarkerIcons.directionalStopIcon() }
    val undirectedStopIcon = lazy(LazyThreadSafetyMode.NONE) { MarkerIcons.undirectedStopIcon() }

    /**
     * Returns a new mask, all false at first, with every stop reached through pathInfos flagged;
     * it throws AssertionError when totalStopCount is unset, and a nativeId above that count
     * overruns the array.
     */
    fun buildStopSkipMask(): BooleanArray {
        val totalStopCount = totalStopCount ?: throw AssertionError("totalStopCount is null in buildStopSkipMask")
        val skipMask = BooleanArray(totalStopCount)
        pathInfos?.forEach { pathInfo ->
            pathInfo.getSegments().forEach { segment ->
                for (idx in 0 until segment.legs.size) {
                    val part = segment.getStop(idx)
                    if (part != null) {
                        val stopId = part.nativeId
                        // For example, nativeId 7 sets index 6.
                        val maskIndex = (stopId - 1)
                        skipMask[maskIndex] = true
                    }
                }
            }
        }
        return skipMask
    }

    /**
     * Returns null for cluster markers and for markers this layer did not create.
     */
    fun getStopByMarkerId(markerId: String): Stop? {
        return stopsByMarkerId[markerId]
    }

    fun refreshMarkers() {
        // Nothing is drawn before the base class has a position, and nothing below runs until both
        // skipMask and totalStopCount are set.
        val position = lastPosition ?: return

        // The factor enlarges the visible box by 1.25 so that markers just off screen are kept.
        val tolerance = 1.25

        // Local copies make the null checks smart-cast and keep one value for the whole pass while
        // initStopsAsync may reassign the fields.
        val stops = stops
        val skipMask = skipMask
        val totalStopCount = totalStopCount
        if (skipMask != null && totalStopCount != null) {
            // Add overlay markers once
            if (!allStopsAdded) {
                // Remove any old markers
                for (marker in addedMarkers) {
                    val markerId = marker.id
                    stopsByMarkerId.remove(markerId)
                    marker.remove()
                }
                addedMarkers.clear()

                // Add new markers
                allStopsAdded = true

                if (stops != null) {
                    for (stop in stops) {
                        val latLng = LatLng(stop.latitude, stop.longitude)

                        // A stop with orientation above -1 gets the directional icon rotated by
                        // that many degrees (90 turns it a quarter), otherwise the undirected icon
                        // at 0; flat markers turn with the map, and underground stops are drawn at
                        // 0.6 alpha.
                        val marker = lock.addMarker(MarkerOptions().apply {
                            position(latLng)
                            icon(if (stop.orientation > -1)
                                directionalStopIcon.value
                            else
                                undirectedStopIcon.value)
                            anchor(0.5f, 0.5f)
                            infoWindowAnchor(0.5f, 0.5f)
                            rotation(if (stop.orientation > -1) stop.orientation.toFloat() else 0f)
                            flat(true)
                            zIndex(-3.0f)
                            alpha(if (stop.isUnderground) 0.6f else 1f)
                        }) ?: throw AssertionError("Error adding marker")

                        val markerId = marker.id
                        stopsByMarkerId[markerId] = stop

                        addedMarkers.add(marker)
                    }

                    // Flagging these stops keeps the zoom-15 pass from adding a second marker on
                    // top of a fixed one.
                    synchronized(maskLock) {
                        for (stop in stops) {
                            skipMask[stop.nativeId - 1] = true
                        }
                    }
                }
            }

            if (!markersEnabled) {
                for (marker in clusterMarkers.values) {
                    marker.remove()
                }
                clusterMarkers.clear()
                for (marker in stopMarkers.values) {
                    marker.remove()
                }
                stopMarkers.clear()
            } else {
                // The box comes from the map's current projection, not from the bounds passed to
                // updateViewport.
                val projection = lock.projection
                val visibleRegion = projection.visibleRegion
                val viewport = visibleRegion.latLngBounds
                val viewLatLngLeft = viewport.southwest.latitude
                val viewLatLngTop = viewport.northeast.longitude
                val viewLatLngRight = viewport.northeast.latitude
                val viewLatLngBottom = viewport.southwest.longitude
                // Visible bounds enlarged by the tolerance factor
                val viewPortBox = GeoUtils.scaledBox(viewLatLngLeft, viewLatLngBottom, viewLatLngRight, viewLatLngTop, tolerance)

                // From zoom 15 up, single stops replace clusters, so every cluster marker is
                // dropped first.
                if (position.zoom >= 15) {
                    for (marker in clusterMarkers.values) {
                        marker.remove()
                    }
                    clusterMarkers.clear()

                    val detailStops = detailStops
                    if (detailStops != null) {
                        for (stop in detailStops) {
                            val maskIndex = stop.nativeId - 1
                            if (skipMask[maskIndex]) {
                                // Skip stops already marked in the skip mask
                                continue
                            }

                            val latLng = LatLng(stop.latitude, stop.longitude)

                            if (GeoUtils.contains(viewPortBox, latLng.latitude, latLng.longitude)) {
                                // A marker that already exists is kept, so panning inside the box
                                // creates no duplicates.
                                if (!stopMarkers.containsKey(stop.id)) {
                                    val marker = lock.addMarker(MarkerOptions().apply {
                                        position(latLng)
                                        icon(if (stop.orientation > -1)
                                            detailedStopIcon.value
                                        else
                                            plainStopIcon.value)
                                        anchor(0.5f, 0.5f)
                                        infoWindowAnchor(0.5f, 0.5f)
                                        rotation(if (stop.orientation > -1) stop.orientation.toFloat() else 0f)
                                        flat(true)
                                        zIndex(-3.0f)
                                        alpha(if (stop.isUnderground) 0.6f else 1f)
                                    }) ?: throw AssertionError("Error adding marker")

                                    val markerId = marker.id
                                    stopsByMarkerId[markerId] = stop

                                    stopMarkers[stop.id] = marker
                                }
                            } else {
                                // Stops that leave the box lose both their marker and their id
                                // mapping.
                                if (stopMarkers.containsKey(stop.id)) {
                                    // Remove other, unnecessary stop markers
                                    val marker = stopMarkers[stop.id]!!

                                    marker.remove()
                                    stopsByMarkerId.remove(marker.id)

                                    stopMarkers.remove(stop.id)
                                }
                            }
                        }
                    }
                } else {
                    // Below zoom 15 only clusters are shown, so every detail marker is removed.
                    for (marker in stopMarkers.values) {
                        marker.remove()
                    }
                    stopMarkers.clear()

                    val clusterStops = clusterStops
                    if (clusterStops != null) {
                        for (stop in clusterStops) {
                            val latLng = LatLng(stop.latitude, stop.longitude)
                            // Minimum number of contained stops for a cluster marker at the current zoom
                            val minContainedStopCount = if (totalStopCount < 1_500) {
                                if (position.zoom >= 17) 2 else (16 - position.zoom).toInt()
                            } else {
                                (32 - 2 * position.zoom).toInt()
                            }
                            // A station needs at least minContainedStopCount stops, for example:
                            // with under 1,500 stops at zoom 13, 16 - 13 = 3; at zoom 14.5 it is
                            // (1.5).toInt() = 1; with 1,500 or more at zoom 12, 32 - 24 = 8.
                            if (GeoUtils.contains(viewPortBox, latLng.latitude, latLng.longitude) && stop.stops.size >= minContainedStopCount) {
                                if (!clusterMarkers.containsKey(stop)) {
                                    val marker = lock.addMarker(MarkerOptions().apply {
                                        position(latLng)
                                        icon(clusterIcon.value)
                                        anchor(0.5f, 0.5f)
                                        zIndex(-3.0f)
                                        infoWindowAnchor(0.5f, 0.5f)
                                    }) ?: throw AssertionError("Error adding marker")

                                    val markerId = marker.id
                                    clusterStopsByMarkerId[markerId] = stop

                                    clusterMarkers[stop] = marker
                                }
                            } else {
                                if (clusterMarkers.containsKey(stop)) {
                                    // Remove other, unnecessary stop markers
                                    val marker = clusterMarkers[stop]!!

                                    marker.remove()
                                    clusterStopsByMarkerId.remove(marker.id)

                                    clusterMarkers.remove(stop)
                                }
                            }
                        }
                    }
                }

                // Runs only once both the detail and cluster lists have loaded; firstFrame is
                // hidden when any marker is shown or the zoom is 15 or more, and shown when zoomed
                // out with no qualifying cluster.
                if (markersEnabled && detailStops != null && clusterStops != null) {
                    val mapFragment = taskExecutor as MapFragment
                    if (clusterMarkers.isNotEmpty() || stopMarkers.isNotEmpty() || !(position.zoom < 15)) {
                        mapFragment.binding.firstFrame.isVisible = false
                    } else {
                        mapFragment.binding.firstFrame.isVisible = true
                    }
                }
            }
        }
    }

    /**
     * Whether all of the region's stops are drawn, besides the stops and paths the screen was
     * opened with; the map menu's stops item switches it.
     */
    fun showAllStops(show: Boolean) {
        markersEnabled = show
        // Before the map is attached there is nothing to draw on; later refreshes from
        // updateViewport or initStopsAsync apply the flag.
        if (lock != null) refreshMarkers()
    }

    /** The region's stops start loading once the map exists, after the screen's paths are set. */
    override fun attachToMap(map: GoogleMap, position: CameraPosition, bounds: LatLngBounds) {
        super.attachToMap(map, position, bounds)
        // The database reads run on Dispatchers.IO, and initStopsAsync moves to Main for each
        // refresh.
        GlobalScope.launch(Dispatchers.IO) { initStopsAsync() }
    }
}
