/*
 * Wraps a native transit database handle and exposes its queries to Kotlin. Most methods pass the
 * handle and their arguments straight to a private external function. Visible routes, stops and
 * stations load lazily and are warmed on an IO coroutine started at construction, so later reads
 * usually find them ready. Transit graphs are cached in a list and reused when a request's options
 * match and its time falls inside a cached graph's window. The feed id is read once and combined
 * with GTFS route and stop ids before lookup, and finalization cancels the preload scope and
 * destroys the native handle.
 */
package transit.impl.vegas

import app.transit.data.RouteBadge
import app.net.response.MapFeedUtils
import app.transit.simple.GeoPoint
import app.feed.ids.RouteId
import app.feed.ids.StopId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import local.DatabaseConfig
import local.DistanceComparator
import geo.PlaceUtils
import app.routing.TimeQuery
import transit.impl.vegas.model.NativeDatabaseInfo
import transit.impl.vegas.model.NativeRoute
import transit.impl.vegas.model.NativeRouteBadge
import transit.impl.vegas.model.NativeRouteLine
import transit.impl.vegas.model.NativeStation
import transit.impl.vegas.model.NativeStop
import transit.impl.vegas.model.holders.StopDepartureHolder
import transit.model.PathInfo
import transit.model.Place
import transit.model.NorneVo
import transit.model.Stop
import transit.model.views.LineDetails
import transit.model.views.Polyline
import transit.model.views.RouteDirection
import transit.model.views.RouteDirection2
import transit.model.views.RouteStop
import java.util.Collections

/**
 * Every call uses nativeHandle, so it must be a live handle from the native loader until finalize
 * destroys it.
 */
class Database(
    val nativeHandle: Long,
    val loadConfig: DatabaseConfig,
) {

    /**
     * Initialized before the init block runs, so the native side is queried for the default feed
     * id during construction; getRouteForGtfsId and getStopForGtfsId combine it with each incoming
     * id.
     */
    val feedId: String = getDefaultFeedIdImpl(nativeHandle)

    /**
     * Kotlin's default lazy is synchronized, so when the background preload and a caller race, the
     * native loader runs once and the caller waits for its result.
     */
    val visibleRoutes: Array<NativeRoute> by lazy { allVisibleRoutes(this) }

    val cachedStops: Array<NativeStop> by lazy { allStops(this) }

    val cachedStations: Array<NativeStation> by lazy { allStations(this) }

    /**
     * Filled only by getOrCreateTransitGraph; within this class entries are appended and never
     * removed.
     */
    val graphs = ArrayList<TransitGraph>()

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, which lives until finalize
     * cancels it.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // preload the visible routes, stops and stations in the background
        scope.launch { this@Database.visibleRoutes; this@Database.cachedStops; this@Database.cachedStations }
    }

    fun getPathForLine(lineId: Int): PathInfo? {
        return getPathForLineImpl(nativeHandle, lineId)
    }

    fun getPathForTrip(tripId: Long): PathInfo? {
        return getPathForTripImpl(nativeHandle, tripId)
    }

    fun getRelatedRoutes(routeIds: IntArray, threshold: Int): Array<NativeRoute> {
        return getRelatedRoutesImpl(nativeHandle, routeIds, threshold)
    }

    fun getRelatedStops(stops: IntArray?): Array<NativeStop> {
        return getRelatedStopsImpl(nativeHandle, stops)
    }

    fun getRoute(routeId: Int): NativeRoute? {
        return getRouteImpl(nativeHandle, routeId)
    }

    /**
     * The lookup key is built by MapFeedUtils.formatFeedId from this database's feedId and the
     * given route id.
     */
    fun getRouteForGtfsId(routeId: RouteId): NativeRoute? {
        return getRouteForGtfsIdImpl(nativeHandle, MapFeedUtils.formatFeedId(feedId, routeId))
    }

    fun getStop(stopId: Int): NativeStop? {
        return getStopImpl(nativeHandle, stopId)
    }

    /**
     * The lookup key is built the same way as in getRouteForGtfsId, from feedId and the stop id.
     */
    fun getStopForGtfsId(stopId: StopId): NativeStop? {
        return getStopForGtfsIdImpl(nativeHandle, MapFeedUtils.formatFeedId(feedId, stopId))
    }

    /**
     * Collects the stop and its related stops into one id array, then asks for badges, passing the
     * native id of routeId's route or 0 when that route cannot be resolved.
     */
    fun getRouteBadgesForStop(stop: Stop, routeId: RouteId): Array<RouteBadge> {
        val stopIds = getRelatedStopsImpl(nativeHandle, intArrayOf(stop.nativeId))
        // One extra slot holds the stop itself at the end; for example, two related stops give
        // [related0, related1, stop.nativeId].
        val stops = IntArray(stopIds.size + 1).apply {
            for (i in stopIds.indices) {
                this[i] = stopIds[i].nativeId
            }
            this[size - 1] = stop.nativeId
        }

        return getRouteBadgesForStopsImpl(nativeHandle, stops, getRouteForGtfsId(routeId)?.nativeId ?: 0) as Array<RouteBadge>
    }

    fun getVisibleRouteCategories(): Array<NorneVo> {
        return getVisibleRouteCategoriesImpl(nativeHandle)
    }

    fun isLineGoesThroughStop(lineId: Int, stopId: Int): Boolean {
        return isLineGoesThroughStopImpl(nativeHandle, lineId, stopId)
    }

    /**
     * Each call builds a new native finder for this database, and the returned PathFinder holds
     * that handle.
     */
    fun createPathFinder(): PathFinder {
        val finderHandle = constructFinderImpl(nativeHandle)
        return PathFinder(finderHandle)
    }

    /**
     * Synchronized on this instance, so two callers going through this method cannot both miss the
     * cache and append duplicate graphs.
     */
    @Synchronized
    fun getOrCreateTransitGraph(startTime: Long, workingDirectionIsForward: Boolean, arriveBy: Boolean, transferMode: Int): TransitGraph {
        // Forward searches build graphs starting five hours before startTime and reuse a graph
        // starting between that time and one hour later; backward searches use startTime itself
        // and reuse a graph starting up to one hour earlier.
        val hourSeconds = 3600
        var searchWindow = 0
        val time = if (workingDirectionIsForward) {
            searchWindow = -hourSeconds
            startTime - hourSeconds * 5
        } else {
            searchWindow = hourSeconds
            startTime
        }

        // Only graphs with equal arriveBy and transferMode are candidates, and the first match in
        // insertion order wins.
        for (graph in graphs) {
            if (graph.arriveBy != arriveBy || graph.transferMode != transferMode) {
                continue
            }

            // Example: a forward search with startTime 36000 gives time 18000. A cached graph
            // starting at 20000 spans 16400..20000 and is reused, while one starting at 16000
            // spans 12400..16000 and is not.
            if ((time in minOf(graph.startTime, graph.startTime + searchWindow)..maxOf(graph.startTime, graph.startTime + searchWindow))) {
                return graph
            }
        }

        // The new graph covers 18000 seconds from the computed time and is keyed by that time, not
        // by startTime.
        val graphHandle = createTransitGraphImpl(nativeHandle, time, hourSeconds * 5, arriveBy, transferMode)
        val graph = TransitGraph().apply {
            nativeHandle = graphHandle
            this.startTime = time
            this.arriveBy = arriveBy
            this.transferMode = transferMode
        }
        graphs += graph
        return graph
    }

    /**
     * The result has the same length and order as routeIds, with one native lookup per id; a slot
     * is null wherever its lookup returns null.
     */
    fun getRoutesByIds(routeIds: IntArray): Array<NativeRoute?> {
        val routes = arrayOfNulls<NativeRoute>(routeIds.size)
        for (i in routeIds.indices) {
            routes[i] = getRouteImpl(nativeHandle, routeIds[i])
        }
        return routes
    }

    /**
     * Same shape as getRoutesByIds: one lookup per line id, keeping input order and leaving null
     * slots.
     */
    fun getLinesByIds(lineIds: IntArray): Array<NativeRouteLine?> {
        val lines = arrayOfNulls<NativeRouteLine>(lineIds.size)
        for (i in lineIds.indices) {
            lines[i] = getRouteLineImpl(nativeHandle, lineIds[i])
        }
        return lines
    }

    /**
     * Same shape as getRoutesByIds: one lookup per stop id, keeping input order and leaving null
     * slots.
     */
    fun getStopsByIds(stopIds: IntArray): Array<NativeStop?> {
        val stops = arrayOfNulls<NativeStop>(stopIds.size)
        for (i in stopIds.indices) {
            stops[i] = getStopImpl(nativeHandle, stopIds[i])
        }
        return stops
    }

    fun adjustTimesForStop(id: Int, stops: Array<RouteStop>, startTime: Int) {
        adjustTimesForStopImpl(nativeHandle, id, stops, startTime)
    }

    fun findInitialStopForLines(lineIds: IntArray, lat: Double, lng: Double): NativeStop? {
        return findInitialStopForLinesImpl(nativeHandle, lineIds, lat, lng)
    }

    fun findOppositeStopForLines(lineIds: IntArray, oppositeStopId: Int): NativeStop? {
        return findOppositeStopForLinesImpl(nativeHandle, lineIds, oppositeStopId)
    }

    /**
     * Runs when the collector finalizes this object: it stops any pending preload, then releases
     * the native database. Cached graphs free their own handles in their own finalizers.
     */
    protected fun finalize() {
        scope.cancel()
        destroyImpl(nativeHandle)
    }

    /**
     * Loaders for the lazy properties; each calls the instance's private native getter with its
     * handle.
     */
    companion object {
        private fun allVisibleRoutes(db: Database) = db.getVisibleRoutesImpl(db.nativeHandle)
        private fun allStops(db: Database) = db.getStopsImpl(db.nativeHandle)
        private fun allStations(db: Database) = db.getStationsImpl(db.nativeHandle)
    }

    // region Exposed methods
    fun getActiveLinesOnDays(routeIds: IntArray, days: Int) =
        getActiveLinesOnDaysImpl(nativeHandle, routeIds, days, 2)

    fun getAllShapes(): Array<Polyline> =
        getAllShapesImpl(nativeHandle)

    fun getBestMatchingLine(routeId: Int, stopIds: IntArray?, direction: String?) =
        getBestMatchingLineImpl(nativeHandle, routeId, stopIds, direction)

    fun getBestMatchingRoute(shortName: String?, desc: String?, firstLastStop: String?): NativeRoute? {
        return getBestMatchingRouteImpl(nativeHandle, shortName, desc, firstLastStop)
    }

    /**
     * Returns the lazily cached array itself, so all callers share one instance, and the first
     * call may block while it loads.
     */
    fun getStations(): Array<NativeStation> {
        return cachedStations
    }

    fun getStops(): Array<NativeStop> {
        return cachedStops
    }

    fun getDatabaseInfo(): NativeDatabaseInfo? {
        return getDatabaseInfoImpl(nativeHandle)
    }

    fun getDayInfo(time: Long) =
        getDayInfoImpl(nativeHandle, time)

    fun getDepartures(
        stopIds: IntArray?,
        routeIds: IntArray?,
        fromTime: Int,
        maxResults: Int,
        beforeMin: Int,
        afterMin: Int,
        mode: Int,
        includeCancelled: Boolean,
        updateRealtime: Boolean,
        arriving: Boolean,
        departing: Boolean,
    ): StopDepartureHolder {
        return getDeparturesImpl(
            nativeHandle,
            stopIds,
            routeIds,
            fromTime,
            maxResults,
            beforeMin,
            afterMin,
            mode,
            includeCancelled,
            updateRealtime,
            arriving,
            departing
        )
    }

    fun getDeparturesForOptions(
        stopIds: IntArray,
        routeIds: IntArray?,
        timeQuery: TimeQuery,
        arriving: Boolean,
        departing: Boolean
    ) =
        getDeparturesImpl(nativeHandle, stopIds, routeIds, timeQuery.time, timeQuery.secondsAfter, timeQuery.countAfter, timeQuery.secondsBefore, timeQuery.countBefore, timeQuery.regional, true, arriving, departing)

    fun getDirectionsForLines(lineIds: IntArray): Array<RouteDirection2> =
        getDirectionsForLinesImpl(nativeHandle, lineIds)

    fun getDirectionsForRoutes(routeIds: IntArray?): Array<RouteDirection> =
        getDirectionsForRoutesImpl(nativeHandle, routeIds)

    fun getHeadsignAt(lineId: Int, pos: Int): String? =
        getHeadsignAtImpl(nativeHandle, lineId, pos)

    fun getInactiveDaysForRoutes(routeIds: IntArray): IntArray =
        getInactiveDaysForRoutesImpl(nativeHandle, routeIds)

    fun getLineDetailsForRoutes(routeIds: IntArray?): Array<LineDetails> =
        getLineDetailsForRoutesImpl(nativeHandle, routeIds)

    fun getLinesForRoutes(routeIds: IntArray): Array<NativeRouteLine> {
        val res = getLinesForRoutesImpl(nativeHandle, routeIds, -1)
        return res
    }

    /**
     * Scans the cached stations and then the cached stops whose groupId is 0. It keeps those whose
     * PlaceUtils.distance to location is at most distance, then sorts the combined list
     * nearest-first with DistanceComparator; with nothing in range the list is empty.
     */
    fun getStopsNear(location: GeoPoint, distance: Double): ArrayList<Place> =
        ArrayList<Place>().apply {
            for (station in getStations()) {
                if (PlaceUtils.distance(station, location) <= distance) {
                    add(station)
                }
            }
            for (stop in getStops()) {
                if (stop.groupId == 0 && PlaceUtils.distance(stop, location) <= distance) {
                    add(stop)
                }
            }
            Collections.sort(this, DistanceComparator(location))
        }

    fun getNearestStop(lat: Double, lng: Double): NativeStop? =
        getNearestStopImpl(nativeHandle, lat, lng)

    fun getNearestStopOnLine(lat: Double, lng: Double, lineIds: IntArray?, mode: Int): NativeStop? =
        getNearestStopOnLineImpl(nativeHandle, lat, lng, lineIds, mode)
    // endregion

    // region Native methods
    private external fun adjustTimesForStopImpl(db: Long, id: Int, stops: Array<RouteStop>, startTime: Int)
    private external fun findInitialStopForLinesImpl(db: Long, lineIds: IntArray, lat: Double, lng: Double): NativeStop?
    private external fun findOppositeStopForLinesImpl(db: Long, lineIds: IntArray, oppositeStopId: Int): NativeStop?
    private external fun getActiveLinesOnDaysImpl(db: Long, routeIds: IntArray, days: Int, type: Int): Array<NativeRouteLine>
    private external fun getAllShapesImpl(db: Long): Array<Polyline>
    private external fun getBestMatchingLineImpl(db: Long, routeId: Int, stopIds: IntArray?, direction: String?): NativeRouteLine?
    private external fun getBestMatchingRouteImpl(db: Long, shortName: String?, desc: String?, firstLastStop: String?): NativeRoute?
    private external fun getStationsImpl(db: Long): Array<NativeStation>
    private external fun getStopsImpl(db: Long): Array<NativeStop>
    private external fun getVisibleRoutesImpl(db: Long): Array<NativeRoute>
    private external fun getDatabaseInfoImpl(db: Long): NativeDatabaseInfo?
    private external fun getDayInfoImpl(db: Long, ts: Long): Int
    private external fun getDeparturesImpl(db: Long, stopIds: IntArray?, routeIds: IntArray?, fromTime: Int, maxResults: Int, beforeMin: Int, afterMin: Int, mode: Int, includeCancelled: Boolean, updateRealtime: Boolean, arriving: Boolean, departing: Boolean): StopDepartureHolder
    private external fun getDirectionsForLinesImpl(db: Long, lineIds: IntArray): Array<RouteDirection2>
    private external fun getDirectionsForRoutesImpl(db: Long, routeIds: IntArray?): Array<RouteDirection>
    private external fun getHeadsignAtImpl(db: Long, routeId: Int, pos: Int): String?
    private external fun getInactiveDaysForRoutesImpl(db: Long, routeIds: IntArray): IntArray
    private external fun getLineDetailsForRoutesImpl(db: Long, routeIds: IntArray?): Array<LineDetails>
    private external fun getLinesForRoutesImpl(db: Long, routeIds: IntArray, days: Int): Array<NativeRouteLine>
    private external fun getNearestStopImpl(db: Long, lat: Double, lng: Double): NativeStop?
    private external fun getNearestStopOnLineImpl(db: Long, lat: Double, lng: Double, lineIds: IntArray?, mode: Int): NativeStop?
    private external fun getPathForLineImpl(db: Long, lineId: Int): PathInfo?
    private external fun getPathForTripImpl(db: Long, tripId: Long): PathInfo?
    private external fun getRelatedRoutesImpl(db: Long, routeIds: IntArray, threshold: Int): Array<NativeRoute>
    private external fun getRelatedStopsImpl(db: Long, stops: IntArray?): Array<NativeStop>
    private external fun getRouteBadgesForStopsImpl(db: Long, stops: IntArray, initialRouteId: Int): Array<NativeRouteBadge>
    private external fun getRouteForGtfsIdImpl(db: Long, gtfsId: String?): NativeRoute?
    private external fun getRouteImpl(db: Long, routeId: Int): NativeRoute?
    private external fun getRouteLineImpl(db: Long, lineId: Int): NativeRouteLine?
    private external fun getStopForGtfsIdImpl(db: Long, gtfsId: String?): NativeStop?
    private external fun getStopImpl(db: Long, stopId: Int): NativeStop?
    private external fun getVisibleRouteCategoriesImpl(db: Long): Array<NorneVo>
    private external fun isLineGoesThroughStopImpl(db: Long, routeId: Int, stopId: Int): Boolean
    private external fun constructFinderImpl(db: Long): Long
    private external fun createTransitGraphImpl(db: Long, startTime: Long, duration: Int, arriveBy: Boolean, transferMode: Int): Long
    /**
     * Called only from finalize.
     */
    private external fun destroyImpl(db: Long)
    /**
     * Called from the feedId initializer during construction.
     */
    private external fun getDefaultFeedIdImpl(db: Long): String
    // endregion
}
