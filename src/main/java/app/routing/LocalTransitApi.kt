/*
 * Answers transit requests from a local Database on the calling thread. canHandle accepts
 * arrivals, schedule and route-plan requests, and trip-details requests only when they carry
 * fallback data. process dispatches on the request's type. GTFS stop and route IDs are first
 * turned into native IDs, then departures or paths are queried and wrapped in the matching Result
 * type.
 */
package app.routing

import app.transit.simple.RealtimeInfo
import requests.ArrivalsRequest
import requests.RoutePlanRequest
import requests.ScheduleRequest
import requests.TransitRequest
import requests.TripDetailsRequest
import results.Result
import results.RouteResult
import results.SearchResult
import results.SegmentResult
import results.SegmentsResult
import app.transit.data.RouteBadge
import app.transit.data.ServiceAlert
import search.PathSearcher
import transit.impl.vegas.Database

class LocalTransitApi(private val database: Database) : TransitApi {
    override fun canHandle(request: TransitRequest): Boolean {
        // Since && binds tighter than ||, the fallbackData check applies only to
        // TripDetailsRequest.
        return request is ArrivalsRequest || request is ScheduleRequest
                || request is TripDetailsRequest && request.fallbackData != null
                || request is RoutePlanRequest
    }

    /**
     * RequestHandler runs deferrable handlers synchronously and does not cache their results, so
     * only route plans take the background, cached path.
     */
    override fun isDeferrable(request: TransitRequest) = request !is RoutePlanRequest

    override fun prepare(request: TransitRequest) {
        // Nothing to do for local requests
    }

    override fun process(request: TransitRequest): Result {
        return when (request) {
            is RoutePlanRequest -> {
                // Collect all the results into a list to return back to the caller
                val results = SearchCollector()
                // PathSearcher reports to the SearchCollector listener, and its results are read
                // as soon as startSearch returns.
                val pf = PathSearcher(database, results)

                val config = request.config
                // transferDelay goes into the parameter PathFinder names unboardingTime.
                pf.setWalkConfig(config.maxWalkDistance, config.walkSpeed, config.accessibleOnly, config.transferDelay)
                // A timeType of 3 asks for an arrival-based search, and any other value searches
                // by departure.
                pf.startSearch(request.dateTime, request.timeType == 3,
                    request.from, request.to, request.maxTransfers, config.maxWalkDistance)

                // The search must have finished by now
                val resultCode = results.resultCode
                // A null code means onSearchFinished never arrived.
                if (resultCode == null || results.isSearching())
                    throw IllegalStateException("getResults was called but the last search has not finished yet")

                // Return even if nothing was found
                SearchResult(when(resultCode) {
                    in 10..17, 20 -> resultCode
                    else -> 0
                }, results.getResults()!!)
            }
            
            is ArrivalsRequest -> {
                // Convert the requested IDs to native IDs
                val stopIds = ArrayList<Int>()
                // IDs with no matching stop are dropped silently, so an unknown ID yields fewer
                // stops, not an error.
                for (id in request.stopIds) {
                    database.getStopForGtfsId(id)?.let {
                        stopIds.add(it.nativeId)
                    }
                }
                // A null route list stays null, while a list whose IDs all fail to match becomes
                // an empty array.
                val routeIds = request.routeIds?.let { ids ->
                    val list = ArrayList<Int>()
                    for (id in ids) {
                        database.getRouteForGtfsId(id)?.let {
                            list.add(it.nativeId)
                        }
                    }
                    list.toIntArray()
                }
                val query = request.query

                // RealtimeMode YES sets the first of the last two flags and NO sets the second.
                // Any other mode leaves both false.
                val depList = database.getDepartures(
                    stopIds.toIntArray(), routeIds,
                    query.time, query.secondsAfter, query.countAfter, query.secondsBefore, query.countBefore,
                    query.regional, request.onlyDepartures, request.filter == ArrivalsRequest.RealtimeMode.YES,
                    request.filter == ArrivalsRequest.RealtimeMode.NO
                )
                SegmentsResult(depList.departures.toList(), emptyList(), emptyList(), depList.departureCount)
            }
            
            is ScheduleRequest -> {
                // Get stop for schedule
                val gtfsStopId = request.stopId
                // Unlike arrivals, an unknown stop ID throws a NullPointerException here.
                val nativeStopId = database.getStopForGtfsId(gtfsStopId)!!.nativeId
                val routeIds = ArrayList<Int>()
                val gtfsRouteIds = request.routeIds
                for (gtfsRouteId in gtfsRouteIds) {
                    database.getRouteForGtfsId(gtfsRouteId)?.let {
                        routeIds.add(it.nativeId)
                    }
                }

                var maxDepartureCount = 0
                var maxDepartureTimestamp = 0
                // The variables fill the slots the arrivals call uses for query time and seconds
                // after. So the schedule starts at request.date in epoch seconds (milliseconds
                // divided by 1000) and spans 25 * 3600 = 90000 seconds.
                request.date.also {
                    maxDepartureCount = (it.toEpochMillis() / 1000).toInt()
                    maxDepartureTimestamp = 25 * 3600
                }

                // There is no before window (0 seconds), and skipUntimed fills the slot where
                // arrivals passes onlyDepartures.
                val depList = database.getDepartures(
                    intArrayOf(nativeStopId), routeIds.toIntArray(),
                    maxDepartureCount,
                    maxDepartureTimestamp,
                    -1,
                    0,
                    -1,
                    false, request.skipUntimed, false, false
                )
                val segmentInfo = depList.departures.toList()
                // Stays null unless some departure is realtime. The loop stops at the first such
                // departure.
                var realtimeInfo : RealtimeInfo? = null
                for (dep in depList.departures) {
                    if (dep.realtime) {
                        realtimeInfo = RealtimeInfo(null)
                        break
                    }
                }
                RouteResult(segmentInfo, emptyList(), realtimeInfo, depList.departureCount)
            }

            is TripDetailsRequest -> {
                // canHandle rejects requests without fallback data, so this throw only happens if
                // process is called without that check.
                val tripDetails = request.fallbackData
                    ?: throw AssertionError("request.fallbackData is null in LocalTransitApi.processTripDetailsRequest")
                val serviceAlerts = emptyArray<ServiceAlert>()
                // Return the fallback data for this trip
                val fallbackBadges = arrayOfNulls<Array<RouteBadge>>(tripDetails.segment.legs.size)
                val segs = tripDetails.segment.legs
                for (i in segs.indices) {
                    fallbackBadges[i] = segs[i].stop?.let { stop ->
                        database.getRouteBadgesForStop(stop, request.routeId)
                    } ?: emptyArray()
                }
                SegmentResult(
                    tripDetails.segment,
                    fallbackBadges.requireNoNulls(),
                    serviceAlerts,
                    tripDetails.index,
                    null,
                    emptyList(),
                    null,
                    0,
                    -1f
                )
            }

            else -> {
                // Reached only for request types that canHandle rejects.
                throw AssertionError("Request " + request.javaClass.simpleName + " cannot be processed by this API")
            }
        }
    }
}
