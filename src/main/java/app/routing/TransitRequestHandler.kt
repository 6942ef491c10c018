package app.routing

import app.elmebex.model.ElmebexRoute
import app.elmebex.model.ElmebexRouteLine
import app.elmebex.model.ElmebexServiceAlert
import app.elmebex.model.ElmebexStopTime
import app.elmebex.model.ElmebexVehicle
import app.elmebex.model.PathSegment
import app.elmebex.model.PathStep
import transit.api.ApiClient
import app.routing.mapping.TransitMapper
import app.transit.simple.RealtimeInfo
import app.transit.simple.SimpleCustomField
import app.transit.data.Departure
import app.transit.types.Direction
import app.transit.simple.FareInfo
import app.transit.simple.InvalidPlace
import app.transit.types.PickupMode
import app.transit.simple.PlaceLocation
import app.transit.data.Route
import app.transit.data.RouteBadge
import app.feed.ids.RouteId
import app.transit.data.ServiceAlert
import requests.ArrivalsRequest
import requests.RoutePlanRequest
import requests.ScheduleRequest
import requests.TransitRequest
import requests.TripDetailsRequest
import requests.VehiclesRequest
import com.mapbox.geojson.utils.PolylineUtils
import app.util.GeometryUtils
import app.util.IdFormatter
import geo.PlaceUtils
import app.util.UrlCoder
import hu.torsalor.menetrend.helpers.transit.toPublicRouteId
import hu.torsalor.menetrend.helpers.transit.toPublicScheduleId
import hu.torsalor.menetrend.helpers.transit.toPublicStopId
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import results.ErrorResult
import results.Result
import results.RouteResult
import results.SearchResult
import results.SegmentResult
import results.SegmentsResult
import results.TimedResult
import transit.impl.elmebex.model2.responses.TransitReferences
import transit.impl.elmebex.model2.responses.data.ArrivalsAndDeparturesData
import transit.impl.elmebex.model2.responses.data.RoutePlanData
import transit.impl.elmebex.model2.responses.data.ScheduleData
import transit.impl.elmebex.model2.responses.data.TripDetailsData
import transit.impl.elmebex.model2.responses.data.VehiclePositionsData
import transit.impl.vegas.Database
import transit.impl.vegas.model.NativeRoute
import transit.impl.vegas.model.NativeStop
import transit.model.PathInfo
import transit.model.Place
import transit.model.RouteLine
import transit.model.Stop
import transit.model.views.LineDetails
import kotlin.math.ceil
import kotlin.math.min

/**
 * Serves five request kinds (arrivals, stop schedules, trip details, vehicle positions and route
 * plans) by calling the remote API through one shared client and turning its responses into result
 * objects backed by the local database. departureLimit caps the arrivals row limit. windowLimit
 * caps the combined minutes-before and minutes-after window of an arrivals query.
 */
class TransitRequestHandler(
    regionId: String,
    val database: Database,
    baseUrl: String,
    apiKey: String?,
    appVersion: String?,
    val departureLimit: Int,
    val windowLimit: Int,
) : TransitApi {
    /**
     * A single client is shared by all requests, so prepare can find and cancel a request's
     * pending calls on its dispatcher.
     */
    val client = ApiClient(regionId, baseUrl, apiKey, appVersion)

    /**
     * Only these five request types are accepted. process throws an AssertionError for any other
     * type, so callers should check this first.
     */
    override fun canHandle(request: TransitRequest) =
        request is ArrivalsRequest || request is ScheduleRequest || request is TripDetailsRequest ||
        request is RoutePlanRequest || request is VehiclesRequest

    /**
     * Marks the request as prepared, then cancels every HTTP call already queued or running for
     * this same request object. Calls are matched by identity against the request tag, so an
     * earlier fetch for the same request is dropped before it is reissued.
     */
    override fun prepare(request: TransitRequest) {
        request.prepared = true
        val httpClient = client.client
        // Queued and running calls are kept in separate lists by the dispatcher, so both have to
        // be walked.
        httpClient.dispatcher.queuedCalls().forEach { call -> if (request === call.request().tag()) call.cancel() }
        httpClient.dispatcher.runningCalls().forEach { call -> if (request === call.request().tag()) call.cancel() }
    }

    override fun isDeferrable(request: TransitRequest) = false

    /**
     * Sends each request kind to its endpoint and maps the result. A NotModified reply becomes
     * ErrorResult(1000) for arrivals, schedules and trip plans. For vehicle requests it becomes an
     * empty TimedResult flagged as unchanged.
     */
    override fun process(request: TransitRequest): Result {
        return when (request) {
        is ArrivalsRequest   -> {
            // Seconds are rounded up to whole minutes, so 90 seconds becomes 2 and 0 stays 0.
            val qMinsBefore = ceil(request.query.secondsBefore / 60f).toInt()
            val qMinsAfter = ceil(request.query.secondsAfter / 60f).toInt()
            val minutesBefore: Int
            val minutesAfter: Int
            // When the window reaches windowLimit, the part before is capped at 20 minutes and the
            // part after gets what is left. With windowLimit 120 and a query of 30 before and 100
            // after, the total 130 gives 20 before and min(100, 100) = 100 after.
            if (qMinsBefore + qMinsAfter >= windowLimit) {
                minutesBefore = qMinsBefore.coerceAtMost(20)
                minutesAfter = qMinsAfter.coerceAtMost(windowLimit - minutesBefore)
            } else {
                minutesBefore = qMinsBefore
                minutesAfter = qMinsAfter
            }
            val nativeStops = ArrayList<NativeStop>()
            // Stop ids the local database does not know are dropped silently, so nativeStops may
            // be shorter than request.stopIds.
            request.stopIds.forEach { database.getStopForGtfsId(it)?.let(nativeStops::add) }
            var limit = departureLimit
            val countBefore = request.query.countBefore
            val countAfter = request.query.countAfter
            // A negative count on either side means no count was asked for. In that case
            // departureLimit stays the limit.
            if (countBefore >= 0 && countAfter >= 0) {
                val count = countBefore + countAfter
                // The server row limit is the larger of the requested count and 5 per stop plus
                // 35, and it is only used if it does not exceed departureLimit. For 3 stops the
                // target is 50. A count of 10 gives 50, and a count of 80 gives 80. A
                // departureLimit of 60 keeps the first case but not the second.
                val target = nativeStops.size * 5 + 35
                val newLimit = if (count >= target) count else target
                if (newLimit <= limit) {
                    limit = newLimit
                }
            }
            // Any filter other than YES or NO asks the server for both kinds of service.
            val regional = when (request.filter) {
                ArrivalsRequest.RealtimeMode.YES -> "true"
                ArrivalsRequest.RealtimeMode.NO  -> "false"
                else                       -> "both"
            }
            val stopIdParams = nativeStops.map { IdFormatter.format(it.id) }
            val params = client.buildUrl("arrivals-and-departures-for-stop.json") +
                "&onlyDepartures=${request.onlyDepartures}" +
                "&minutesBefore=$minutesBefore" +
                "&minutesAfter=$minutesAfter" +
                "&time=${request.query.time}" +
                "&includeReferences=true"
            // Each stop adds its own encoded stopId parameter to the query, so the server sees the
            // parameter repeated once per stop.
            val paramsWithStops = stopIdParams.fold(params, { acc, id ->
                "$acc&stopId=${UrlCoder.encode(id)}"
            })
            // A negative limit leaves the parameter out entirely.
            val paramsWithLimit = if (limit >= 0) paramsWithStops + "&limit=$limit" else paramsWithStops
            val paramsWithRegional = "$paramsWithLimit&regional=$regional"
            when (val response = client.fetch(
                ArrivalsAndDeparturesData::class.java,
                ApiClient.buildRequest(request, paramsWithRegional),
            )) {
                is ApiClient.Result.NotModified  -> ErrorResult(1000)
                is ApiClient.Result.Error    -> mapError(response)
                is ApiClient.Result.Success  -> {
                    val data = response.data as ArrivalsAndDeparturesData
                    val entry = data.entry
                    val routeIds = request.routeIds
                    val stopTimes = ArrayList<Departure>()
                    for (stopTime in entry.stopTimes) {
                        val references = data.references
                        // A stop time whose trip is missing from the references is skipped.
                        val trip = references.trips[stopTime.tripId] ?: continue
                        val routeId = trip.routeId
                        val gtfsId = routeId?.toPublicRouteId()
                        // The route is taken from the local database first. Otherwise it is built
                        // from the referenced route and its agency, and it stays null if either is
                        // missing, which drops the entry.
                        val route: Route? = if (gtfsId != null) {
                            database.getRouteForGtfsId(gtfsId) ?: references.routes[routeId!!]?.let { transitRoute ->
                                transitRoute.agencyId
                                    ?.let { references.agencies[it] }
                                    ?.let { agency -> ElmebexRoute(gtfsId, transitRoute, agency, database) }
                            }
                        } else {
                            null
                        }
                        // A null routeIds keeps every route. Otherwise only routes whose id is
                        // listed are kept.
                        if (route != null && (routeIds == null || routeIds.contains(route.id))) {
                            val stopId = stopTime.stopId?.toPublicStopId()
                            // A stop time without a stop id is assigned to the first requested
                            // stop.
                            val stop = if (stopId != null) database.getStopForGtfsId(stopId) else nativeStops[0]
                            if (stop != null) {
                                val tripHeadsign = trip.tripHeadsign
                                // Only routes from the local database can be matched to a stored
                                // line, using the stop and the trip headsign. Any other route, or
                                // a failed match, gets a plain line named after the route.
                                val routeLine: RouteLine = if (route is NativeRoute) {
                                    database.getBestMatchingLine(route.nativeId, intArrayOf(stop.nativeId), tripHeadsign)
                                        ?: ElmebexRouteLine(route, route.name)
                                } else {
                                    ElmebexRouteLine(route, route.name)
                                }
                                val schedule = stopTime.tripId.toPublicScheduleId(stopTime.serviceDate)
                                val scheduledArrival = stopTime.scheduledArrivalTime
                                val scheduledDeparture = stopTime.scheduledDepartureTime
                                val predictedArrival = stopTime.predictedArrivalTime
                                val predictedDeparture = stopTime.predictedDepartureTime
                                // Each time falls back through the other three fields and then to
                                // 0. An entry with only a predicted departure therefore has its
                                // arrivalTime set to that prediction.
                                val arrivalTime = scheduledArrival ?: predictedArrival ?: scheduledDeparture ?: predictedDeparture ?: 0L
                                val departureTime = scheduledDeparture ?: predictedDeparture ?: scheduledArrival ?: predictedArrival ?: 0L
                                // The predicted values fall back to the chosen times, so they are
                                // never null even when there is no realtime data.
                                val arrivalPrediction = predictedArrival ?: predictedDeparture ?: arrivalTime
                                val departurePrediction = predictedDeparture ?: predictedArrival ?: departureTime
                                // An entry with no departure time at all, scheduled or predicted,
                                // gets no headsign. The stop headsign is preferred over the trip
                                // headsign.
                                val headsign = if (scheduledDeparture == null && predictedDeparture == null) null else stopTime.stopHeadsign ?: tripHeadsign
                                stopTimes.add(
                                    ElmebexStopTime(
                                        routeLine,
                                        stop,
                                        arrivalPrediction,
                                        departurePrediction,
                                        arrivalTime,
                                        departureTime,
                                        stopTime.suffix,
                                        headsign,
                                        stopTime.mayRequireBooking,
                                        stopTime.firstDoorBoarding,
                                        schedule,
                                        predictedDeparture != null || predictedArrival != null,
                                        trip.wheelchairAccessible,
                                    ),
                                )
                            }
                        }
                    }
                    // After sorting, the scan below assumes the entries are ordered by
                    // arrivalTime. The window logic depends on that order.
                    if (stopTimes.size > 1) {
                        stopTimes.sortWith(ResultOrderComparator())
                    }
                    // Narrow the sorted list around the first departure at or after the query time
                    var oStartIx = 0
                    var oEndIx = stopTimes.size
                    var firstUpcomingIx = -1
                    for (ix in stopTimes.indices) {
                        val depArrivalTime = stopTimes[ix].arrivalTime
                        // This scan only runs up to the first upcoming entry, and it moves the
                        // start past entries older than the secondsBefore window.
                        if (depArrivalTime < request.query.time - request.query.secondsBefore) oStartIx = ix + 1
                        if (depArrivalTime > request.query.time + request.query.secondsAfter) oEndIx = ix
                        if (stopTimes[ix].arrivalTime >= request.query.time) {
                            firstUpcomingIx = ix
                            break
                        }
                    }
                    // If no entry is upcoming, the count limits are measured from the end of the
                    // list.
                    if (firstUpcomingIx == -1) firstUpcomingIx = stopTimes.size
                    // A count of zero or less leaves the time-based bounds unchanged.
                    if (countBefore > 0) {
                        val ixBefore = firstUpcomingIx - countBefore
                        if (oStartIx < ixBefore) oStartIx = ixBefore
                    }
                    if (countAfter > 0) {
                        val ixAfter = firstUpcomingIx + countAfter
                        if (oEndIx > ixAfter) oEndIx = ixAfter
                    }
                    // subList is a view over stopTimes, not a separate copy.
                    val segments = stopTimes.subList(oStartIx, oEndIx)
                    // Links from the response are passed along as fare entries made of a name and
                    // a url.
                    val links = entry.usefulLinks?.map { FareInfo(it.name?.text(), it.url.text()) } ?: emptyList()
                    // For an empty window, the local timetable is checked with the same query. If
                    // it has departures, maxCount is 500. Otherwise it is whatever count the
                    // database reports. Non-empty results always get 0.
                    val maxCount = if (segments.isEmpty()) {
                        val stopIds = nativeStops.map { it.nativeId }.toIntArray()
                        val routes = routeIds?.mapNotNull { database.getRouteForGtfsId(it)?.nativeId }?.toIntArray()
                        val regionalOnly = request.filter == ArrivalsRequest.RealtimeMode.YES
                        val regionalNo = request.filter == ArrivalsRequest.RealtimeMode.NO
                        val stopDepartureHolder = database.getDepartures(
                            stopIds,
                            routes,
                            request.query.time,
                            request.query.secondsAfter,
                            request.query.countAfter,
                            request.query.secondsBefore,
                            request.query.countBefore,
                            request.query.regional,
                            request.onlyDepartures,
                            regionalOnly,
                            regionalNo,
                        )
                        if (stopDepartureHolder.departures.isEmpty()) stopDepartureHolder.departureCount else 500
                    } else {
                        0
                    }
                    // Alerts here are not filtered by route or end time, because there is no route
                    // filter and the cutoff is 0.
                    SegmentsResult(segments, buildAlerts(entry.alertIds, data.references, null, 0L), links, maxCount)
                }
            }
        }
        is ScheduleRequest -> {
            val requestStopId = request.stopId
            // The stop must exist locally. This is also why the null assertion in the fallback
            // lookup below holds.
            val stop = database.getStopForGtfsId(requestStopId) ?: return ErrorResult(2000)
            val stopId = IdFormatter.format(requestStopId)
            // dateValue is stored as year times 10000 plus month times 100 plus day. That same
            // form is sent as the date parameter and is split apart again further down.
            val date = request.date.dateValue.toString()
            val params = client.buildUrl("schedule-for-stop.json") +
                "&stopId=${UrlCoder.encode(stopId)}&onlyDepartures=false&date=$date&includeReferences=true"
            when (val response = client.fetch(ScheduleData::class.java, ApiClient.buildRequest(request, params))) {
                is ApiClient.Result.NotModified -> ErrorResult(1000)
                is ApiClient.Result.Error   -> mapError(response)
                is ApiClient.Result.Success -> {
                    val data = response.data as ScheduleData
                    val departures = ArrayList<Departure>()
                    // Keyed by the server's route id. The LinkedHashMap keeps the server's order
                    // and makes each route resolve only once.
                    val usedRoutes = LinkedHashMap<String, Route>()
                    val filterRoutes = request.routeIds
                    for (scheduleEntry in data.entry.schedules) {
                        if (usedRoutes[scheduleEntry.routeId] != null) continue
                        val originalRouteId = scheduleEntry.routeId
                        val idStr = originalRouteId.toPublicRouteId()
                        // Unlike the arrivals branch, request.routeIds is required here. A route
                        // missing from it is never used, so an empty filter yields no departures.
                        if (!filterRoutes.contains(idStr)) continue
                        val references = data.references
                        val route: Route = database.getRouteForGtfsId(idStr)
                            ?: references.routes[originalRouteId]?.let { transitRoute ->
                                transitRoute.agencyId
                                    ?.let { references.agencies[it] }
                                    ?.let { agency -> ElmebexRoute(idStr, transitRoute, agency, database) }
                            }
                            ?: continue
                        usedRoutes[originalRouteId] = route
                    }
                    // Only routes from the local database have native ids. Line details are looked
                    // up only for those.
                    val nativeIds = mutableListOf<Int>()
                    usedRoutes.forEach { (_, route) ->
                        val nativeId = (route as? NativeRoute)?.nativeId ?: return@forEach
                        nativeIds.add(nativeId)
                    }
                    val line = database.getLineDetailsForRoutes(nativeIds.toIntArray())
                    val dir = data.entry
                    var filteredSomeUntimed = false
                    val isUntimedFiltered = request.skipUntimed
                    // This second pass goes over the same schedules but keeps only routes that
                    // were accepted into usedRoutes.
                    dir.schedules.forEach { schedule ->
                        val route = usedRoutes[schedule.routeId] ?: return@forEach
                        schedule.directions.forEach { orientation ->
                            orientation.stopTimes.forEach { stopTime ->
                                val timeStopId = stopTime.stopId?.toPublicStopId()
                                // A stop time without a stop id is assigned to the requested stop.
                                val stopRef = if (timeStopId != null) database.getStopForGtfsId(timeStopId) else stop
                                if (stopRef != null) {
                                    // The first group id of a stop time selects the group whose
                                    // headsign is used for matching.
                                    val group = orientation.groups[stopTime.groupIds[0]]!!
                                    var foundLine: LineDetails? = null
                                    var foundUnusual: LineDetails? = null
                                    var foundFuzzy: LineDetails? = null
                                    val stopHeadsign = stopTime.stopHeadsign
                                    val groupHeadsign = group.headsign
                                    // Line choice walks every stored line of this route at this
                                    // stop. A line whose stop name equals the stop or group
                                    // headsign is preferred, with regular lines winning over
                                    // unusual ones. Names that match only after stripTrackLabel
                                    // come next. A later match overwrites an earlier one of the
                                    // same kind.
                                    for (lineItem in line) {
                                        if (lineItem.line.route.id != route.id) continue
                                        for (lineStop in lineItem.stops) {
                                            if (lineStop.stop.id != stopRef.id) continue
                                            val headsign = lineStop.name
                                            if (headsign == stopHeadsign || headsign == groupHeadsign) {
                                                if (!lineItem.line.isUnusual) {
                                                    foundLine = lineItem
                                                } else {
                                                    foundUnusual = lineItem
                                                }
                                            }
                                            if ((headsign != null && stopHeadsign != null && stripTrackLabel(headsign) == stripTrackLabel(stopHeadsign)) ||
                                                (headsign != null && groupHeadsign != null && stripTrackLabel(headsign) == stripTrackLabel(groupHeadsign))
                                            ) {
                                                foundFuzzy = lineItem
                                            }
                                        }
                                    }
                                    // When nothing matches, a plain line with no stops is made
                                    // from the route itself.
                                    val foundLineItem = foundLine
                                        ?: foundUnusual
                                        ?: foundFuzzy
                                        ?: LineDetails(ElmebexRouteLine(route, route.name), arrayOf())
                                    if (foundLineItem.stops.isNotEmpty()) {
                                        foundLineItem.stops.indexOfFirst { it.stop.id == stopRef.id }
                                    }
                                    val depSchedule = stopTime.tripId.toPublicScheduleId(stopTime.serviceDate)
                                    val scheduledArrival = stopTime.scheduledArrivalTime
                                    val scheduledDeparture = stopTime.scheduledDepartureTime
                                    val predictedArrival = stopTime.predictedArrivalTime
                                    val predictedDeparture = stopTime.predictedDepartureTime
                                    val arrivalTime = scheduledArrival ?: predictedArrival ?: scheduledDeparture ?: predictedDeparture ?: 0L
                                    val departureTime = scheduledDeparture ?: predictedDeparture ?: scheduledArrival ?: predictedArrival ?: 0L
                                    val arrivalPrediction = predictedArrival ?: predictedDeparture ?: arrivalTime
                                    val departurePrediction = predictedDeparture ?: predictedArrival ?: departureTime
                                    // With skipUntimed set, entries without any departure time are
                                    // dropped. The flag recorded here makes maxCount 5 instead of
                                    // triggering the local lookup below.
                                    if (isUntimedFiltered && scheduledDeparture == null && predictedDeparture == null) {
                                        filteredSomeUntimed = true
                                        return@forEach
                                    }
                                    // The headsign rule matches the arrivals branch, except that
                                    // the group headsign is the fallback.
                                    val headsign = if (scheduledDeparture == null && predictedDeparture == null) null else stopHeadsign ?: groupHeadsign
                                    departures.add(
                                        ElmebexStopTime(
                                            foundLineItem.line,
                                            stopRef,
                                            arrivalPrediction,
                                            departurePrediction,
                                            arrivalTime,
                                            departureTime,
                                            stopTime.suffix,
                                            headsign,
                                            stopTime.mayRequireBooking,
                                            stopTime.firstDoorBoarding,
                                            depSchedule,
                                            predictedDeparture != null || predictedArrival != null,
                                            stopTime.wheelchairAccessible,
                                        ),
                                    )
                                }
                            }
                        }
                    }
                    if (departures.size > 1) {
                        departures.sortWith(ResultOrderComparator())
                    }
                    // maxCount is 0 whenever there are departures. It is 5 when every entry was
                    // dropped as untimed. Otherwise the local timetable is asked about a
                    // 90000-second span on each side of the requested date.
                    var maxCount = if (departures.isEmpty() && filteredSomeUntimed) 5 else 0
                    if (departures.isEmpty() && maxCount == 0) {
                        val stopIds = intArrayOf(database.getStopForGtfsId(requestStopId)!!.nativeId)
                        val routes = mutableListOf<Int>()
                        // Filter routes that are not in the local database are skipped when
                        // building the route list.
                        filterRoutes.forEach { routes.add((database.getRouteForGtfsId(it) ?: return@forEach).nativeId) }
                        val stopDepartureHolder = database.getDepartures(
                            stopIds,
                            routes.toIntArray(),
                            (request.date.toEpochMillis() / 1000).toInt(),
                            90000,
                            -1,
                            90000,
                            -1,
                            false,
                            isUntimedFiltered,
                            false,
                            false,
                        )
                        maxCount = if (stopDepartureHolder.departures.isEmpty()) stopDepartureHolder.departureCount else 500
                    }
                    // The alert list combines the directory's own alerts with those of every
                    // schedule whose route was accepted. Duplicates are removed before building.
                    val alertIds = dir.alertIds?.toMutableList() ?: mutableListOf()
                    dir.schedules.forEach { schedule -> usedRoutes[schedule.routeId] ?: return@forEach; alertIds.addAll(schedule.alertIds ?: emptyList()) }
                    val dateValue = request.date.dateValue
                    // The date is split back into year, month and day with integer division and
                    // remainder. It is then turned into the start of that day in the device's time
                    // zone, in epoch seconds.
                    val dayStart = LocalDate.of(dateValue / 10000, dateValue % 10000 / 100, dateValue % 100)
                        .atStartOfDay(ZoneId.systemDefault())
                        .toEpochSecond()
                    // Passing the day start as the cutoff drops alerts that ended before the
                    // requested day. Passing filterRoutes keeps only alerts that name one of the
                    // requested routes.
                    val alerts = buildAlerts(alertIds.distinct(), data.references, filterRoutes, dayStart)
                    // Booking details become realtime info only when present. A missing link
                    // leaves the fare entry null.
                    val tripsInfo = dir.bookingDetails?.let { RealtimeInfo(it.link?.let { l -> FareInfo(l.name?.text(), l.url.text()) }) }
                    RouteResult(departures, alerts, tripsInfo, maxCount)
                }
            }
        }
        is TripDetailsRequest -> getTripDetails(request)
        is VehiclesRequest -> {
            // The three vehicle modes are tried in order: listed trips first, then listed routes,
            // then a map area. Each has its own endpoint.
            val trips = request.trips
            if (trips != null) {
                val elmebexVehicleList = ArrayList<ElmebexVehicle>()
                var timestamp = 0L
                // Trips are fetched one by one. A NotModified or error reply on any trip ends the
                // whole request, and vehicles gathered so far are discarded.
                for (tripId in trips) {
                    val schedule = IdFormatter.format(tripId)
                    when (val response = client.tripDetails(request, schedule, tripId.serviceDate, null)) {
                        is ApiClient.Result.NotModified -> return TimedResult(true, ArrayList<ElmebexVehicle>(), response.timestamp)
                        is ApiClient.Result.Error   -> return mapError(response)
                        is ApiClient.Result.Success -> {
                            val data = response.data as TripDetailsData
                            data.entry.vehicle?.let {
                                elmebexVehicleList.add(TransitMapper.mapVehicle(database, it, data.references))
                            }
                            // Only the last successful trip's timestamp is reported.
                            timestamp = response.timestamp
                        }
                    }
                }
                TimedResult(false, elmebexVehicleList, timestamp)
            } else {
                val routes = request.routes
                if (routes != null) {
                    val elmebexVehicleList = ArrayList<ElmebexVehicle>()
                    var timestamp = 0L
                    // Routes are handled like trips: one call per route, early return on
                    // NotModified or error, and the last timestamp wins.
                    for (routeId in routes) {
                        val route = IdFormatter.format(routeId)
                        val params = client.buildUrl("vehicles-for-route.json") + "&routeId=$route&related=false&includeReferences=true"
                        when (val response = client.fetch(VehiclePositionsData::class.java, ApiClient.buildRequest(request, params))) {
                            is ApiClient.Result.NotModified -> return TimedResult(true, ArrayList<ElmebexVehicle>(), response.timestamp)
                            is ApiClient.Result.Error   -> return mapError(response)
                            is ApiClient.Result.Success -> {
                                (response.data as VehiclePositionsData).also { data -> data.list.forEach { elmebexVehicleList.add(TransitMapper.mapVehicle(database, it, data.references)) } }
                                timestamp = response.timestamp
                            }
                        }
                    }
                    TimedResult(false, elmebexVehicleList, timestamp)
                } else {
                    // The area is given as a centre plus spans. ifModifiedSince is only sent when
                    // positive, so 0 always asks for a full reply.
                    val params = (client.buildUrl("vehicles-for-location.json") + "&lat=${request.lat}&lon=${request.lon}&latSpan=${request.latSpan}&lonSpan=${request.lonSpan}").let {
                        if (request.ifModifiedSince > 0L) "$it&ifModifiedSince=${request.ifModifiedSince}" else it
                    }
                    when (val response = client.fetch(VehiclePositionsData::class.java, ApiClient.buildRequest(request, params))) {
                        is ApiClient.Result.NotModified -> TimedResult(true, ArrayList<ElmebexVehicle>(), response.timestamp)
                        is ApiClient.Result.Error   -> mapError(response)
                        is ApiClient.Result.Success  -> {
                            val elmebexVehicleList = ArrayList<ElmebexVehicle>()
                            (response.data as VehiclePositionsData).also { data -> data.list.forEach { elmebexVehicleList.add(TransitMapper.mapVehicle(database, it, data.references)) } }
                            TimedResult(false, elmebexVehicleList, response.timestamp)
                        }
                    }
                }
            }
        }
        is RoutePlanRequest -> {
            // Each endpoint gets an id made of its name and formatted coordinates joined by a
            // double colon. Both parts come from the same Place.
            val from = request.from
            val fromKey = PlaceUtils.formatCoordinates(from)
            val fromName = from.name
            val fromDescription = from.description
            val fromId = "$fromName::$fromKey"
            val to = request.to
            val toKey = PlaceUtils.formatCoordinates(to)
            val toName = to.name
            val toDescription = to.description
            val toId = "$toName::$toKey"
            // Only modes 1, 2 and 3 are valid. Any other value throws instead of sending a
            // request.
            val regional = when (request.regional) {
                1    -> "false"
                2    -> "true"
                3    -> "only"
                else -> throw AssertionError("Unexpected regional mode: ${request.regional}")
            }
            when (
                val response = client.planTrip(
                request,
                request.config.accessibleOnly,
                request.dateTime,
                request.timeType == 3,
                fromKey,
                fromName,
                fromDescription,
                fromId,
                toKey,
                toName,
                toDescription,
                toId,
                regional,
            )
            ) {
                is ApiClient.Result.NotModified -> ErrorResult(1000)
                is ApiClient.Result.Error   -> {
                    // An error reply may still carry a plan payload. Its missing-endpoint list or
                    // message is mapped to a search status before falling back to mapError.
                    val data = response.data as RoutePlanData?
                    data?.entry?.error?.let { error ->
                        val missing = error.missing
                        // When the missing list is present, the message is not checked. A missing
                        // list that names neither endpoint falls through to mapError.
                        if (missing != null) {
                            if ("from" in missing && "to" in missing) return SearchResult(12, ArrayList())
                            if ("from" in missing) return SearchResult(10, ArrayList())
                            if ("to" in missing) return SearchResult(11, ArrayList())
                        } else {
                            if (error.message == "NO_TRANSIT_TIMES") return SearchResult(20, ArrayList())
                            if (error.message == "PATH_NOT_FOUND") return SearchResult(0, ArrayList())
                        }
                    }
                    mapError(response)
                }
                is ApiClient.Result.Success -> {
                    val paths = ArrayList<PathInfo>()
                    (response.data as RoutePlanData).also { data ->
                        val plan = data.entry.plan
                        val itineraries = plan?.itineraries
                        if (plan != null && itineraries != null) {
                            // A maxItineraries of zero or less means no limit, so every itinerary
                            // from the server is mapped.
                            val max = request.maxItineraries.takeIf { it > 0 } ?: Int.MAX_VALUE
                            for (i in 0 until min(max, itineraries.size)) {
                                paths.add(TransitMapper.mapItinerary(database, plan.from, plan.to, itineraries[i], data.references))
                            }
                        }
                    }
                    SearchResult(0, paths)
                }
            }
        }
        else                  -> throw AssertionError("Request ${request.javaClass.simpleName} cannot be processed by this API")
    }
    }

    /**
     * Builds alerts from referenced ids, skipping ids missing from the references. When useOnly is
     * given, it keeps only alerts that list at least one of those routes. When ifModifiedSince is
     * given, it drops alerts whose end is known and earlier than it.
     */
    fun buildAlerts(alertIds: List<String>?, references: TransitReferences, useOnly: ArrayList<RouteId>?, ifModifiedSince: Long): ArrayList<ServiceAlert> {
        val alerts = ArrayList<ServiceAlert>()
        // A null id list returns an empty list.
        alertIds?.forEach { alertId ->
            val alert = references.alerts[alertId] ?: return@forEach
            // Header, description and url are all localized for the app's default locale.
            val lang = DefaultLocale.locale
            var header = alert.header?.localize(lang)
            var description = alert.description?.localize(lang)
            val url = alert.url?.localize(lang)
            val id = alert.id
            // An alert with this exact id is skipped when it has no url in the current language.
            if (id == "BKK_alert-3" && url == null) return@forEach
            // The first character is upper-cased only when the text is longer than one character.
            // Texts of one character or empty ones are kept as they are.
            header = header?.takeIf { it.length > 1 }?.let { "${it.substring(0, 1).uppercase(Locale.getDefault())}${it.substring(1)}" } ?: header
            description = description?.takeIf { it.length > 1 }?.let { "${it.substring(0, 1).uppercase(Locale.getDefault())}${it.substring(1)}" } ?: description
            // Values up to half a day are not real timestamps
            val start = alert.start?.takeIf { it > 43200L } ?: 0L
            val end = alert.end?.takeIf { it > 43200L } ?: 0L
            // An alert with no end is never dropped by the cutoff.
            if (end != 0L && end < ifModifiedSince) return@forEach
            val alertRoutes = alert.routeIds
            if (useOnly != null) {
                // With a route filter, alerts that name no routes are excluded.
                if (alertRoutes == null) return@forEach
                if (alertRoutes.map(String::toPublicRouteId).none(useOnly::contains)) return@forEach
            }
            // Alert routes that are not in the local database are left out of the alert's route
            // array.
            val routes: Array<Route> = alertRoutes?.mapNotNull<String, Route> { database.getRouteForGtfsId(it.toPublicRouteId()) }?.toTypedArray() ?: emptyArray()
            alerts.add(ElmebexServiceAlert(id, header, url, start, end, routes))
        }
        return alerts
    }

    /**
     * Loads one trip by schedule, and optionally by stop, and builds a transit segment from its
     * stop times. The segment comes with per-stop badges, alerts, accessibility, custom fields,
     * the vehicle, its delay and a fractional position along the stops.
     */
    fun getTripDetails(request: TripDetailsRequest): Result {
        // A request without a schedule fails before any network call.
        val schedule = request.schedule ?: return ErrorResult(1001)
        val scheduleId = IdFormatter.format(schedule)
        val stopId = request.stopId?.let { IdFormatter.format(it) }
        return when (val response = client.tripDetails(request, scheduleId, schedule.serviceDate, stopId)) {
            is ApiClient.Result.NotModified  -> ErrorResult(1000)
            is ApiClient.Result.Error    -> mapError(response)
            is ApiClient.Result.Success  -> {
                val tripDetailsData = response.data as TripDetailsData
                val references = tripDetailsData.references
                val data = tripDetailsData.entry
                var delay = 0
                val stepList = ArrayList<PathStep>()
                for (stopTime in data.stopTimes) {
                    val timeStopId = stopTime.stopId
                    val gtfsStopId = timeStopId?.toPublicStopId()
                    var place: Place? = if (gtfsStopId != null) database.getStopForGtfsId(gtfsStopId) else null
                    val scheduledArrival = stopTime.scheduledArrivalTime
                    val predictedArrival = stopTime.predictedArrivalTime
                    // Unlike the arrivals list, predictions are preferred over scheduled times
                    // here. A missing side copies the other, so a stop with only a departure time
                    // gets the same arrival time.
                    var arrivalTime = predictedArrival ?: scheduledArrival ?: 0L
                    val scheduledDeparture = stopTime.scheduledDepartureTime
                    val predictedDeparture = stopTime.predictedDepartureTime
                    var departureTime = predictedDeparture ?: scheduledDeparture ?: 0L
                    if (arrivalTime == 0L) arrivalTime = departureTime
                    if (departureTime == 0L) departureTime = arrivalTime
                    // The delay is measured only at the stop the vehicle currently reports, as
                    // predicted minus scheduled seconds. It stays 0 if either value is missing
                    // there.
                    if (timeStopId != null) {
                        val vehicle = data.vehicle
                        if (vehicle != null && timeStopId == vehicle.stopId) {
                            val sched = scheduledArrival ?: scheduledDeparture ?: 0L
                            val pred = predictedArrival ?: predictedDeparture ?: 0L
                            if (sched != 0L && pred != 0L) {
                                delay = (pred - sched).toInt()
                            }
                        }
                    }
                    if (place == null) {
                        val stop = timeStopId?.let { references.stops[it] }
                        // A stop that is unknown locally falls back to the coordinates from the
                        // references, or to InvalidPlace.INVALID when it has none.
                        place = if (stop != null) PlaceLocation(stop.lat, stop.lon, stop.name, null) else InvalidPlace.INVALID
                    }
                    val pickupValue = stopTime.pickupType
                    // Only raw values 0 to 3 are mapped. Anything else, a null from the mapping,
                    // or a missing value becomes SCHEDULED. Drop-off types are handled the same
                    // way.
                    val pickupType = if (pickupValue != null) {
                        val value = pickupValue.toInt()
                        (if (value in 0..3) PickupMode.from(value.toByte()) else null) ?: PickupMode.SCHEDULED
                    } else {
                        PickupMode.SCHEDULED
                    }
                    val dropOffValue = stopTime.dropOffType
                    val dropOffType = if (dropOffValue != null) {
                        val value = dropOffValue.toInt()
                        (if (value in 0..3) Direction.from(value.toByte()) else null) ?: Direction.SCHEDULED
                    } else {
                        Direction.SCHEDULED
                    }
                    // Times are multiplied by 1000 when they go into the step, turning the
                    // response's seconds into milliseconds.
                    stepList.add(PathStep(place, arrivalTime * 1000, departureTime * 1000, predictedArrival != null, predictedDeparture != null, pickupType, dropOffType, null))
                }
                val steps = stepList.toTypedArray()
                // A trip with no stop times fails with ErrorResult(1005).
                if (steps.isEmpty()) {
                    return ErrorResult(1005)
                }
                // Native ids of steps at known local stops, in trip order, are used to find the
                // best matching stored line.
                val nativeIdList = ArrayList<Int>()
                for (step in steps) {
                    val place = step.place
                    if (place is Stop) {
                        nativeIdList.add(place.nativeId)
                    }
                }
                val nativeIds = nativeIdList.toIntArray()
                val trip = references.trips[data.tripId]
                val routeId = request.routeId
                // The route is looked up locally first. Otherwise the trip's route id, or the
                // formatted request id, is used to build one from references. If neither works,
                // the call fails with ErrorResult(1005).
                var route: Route? = database.getRouteForGtfsId(routeId)
                if (route == null) {
                    val gtfsId = trip?.routeId ?: IdFormatter.format(routeId)
                    val transitRoute = references.routes[gtfsId]
                    val agency = transitRoute?.agencyId?.let { references.agencies[it] }
                    route = if (transitRoute != null && agency != null) ElmebexRoute(routeId, transitRoute, agency, database) else null
                    if (route == null) return ErrorResult(1005)
                }
                val routeLine: RouteLine = (route as? NativeRoute)?.let { nr -> database.getBestMatchingLine(nr.nativeId, nativeIds, null) } ?: ElmebexRouteLine(route, route.name)
                var latitudes: DoubleArray? = null
                var longitudes: DoubleArray? = null
                val polyline = data.polyline
                if (polyline != null) {
                    // The trip shape is decoded as an encoded polyline with 5 digits of precision.
                    // Without a polyline, both coordinate arrays stay null.
                    val points = PolylineUtils.decode(polyline.points, 5)
                    latitudes = DoubleArray(points.size, { points[it].latitude() })
                    longitudes = DoubleArray(points.size, { points[it].longitude() })
                }
                val length = GeometryUtils.length(latitudes, longitudes)
                // The segment runs from the first step's departure to the last step's time.
                val startTime = steps[0].departureTime
                val endTime = steps[steps.size - 1].time
                val tripsInfo = data.bookingDetails?.let { RealtimeInfo(it.link?.let { l -> FareInfo(l.name?.text(), l.url.text()) }) }
                val segment = PathSegment.TransitSegment(
                    startTime,
                    endTime,
                    0L,
                    length,
                    steps,
                    latitudes,
                    longitudes,
                    routeLine,
                    schedule,
                    null,
                    null,
                    trip?.wheelchairAccessible,
                    null,
                    tripsInfo,
                )
                val vehicle = data.vehicle?.let { TransitMapper.mapVehicle(database, it, references) }
                // The accessibility level is 3 for a wheelchair-accessible trip, 1 for a trip that
                // is not, and 0 when the trip is missing from the references.
                val accessibility = if (trip != null) {
                    if (trip.wheelchairAccessible) 3 else 1
                } else {
                    0
                }
                val alerts = buildAlerts(data.alertIds, references, null, 0L)
                // percentage stays -1 unless the vehicle reports a stop, a status and a distance
                // percentage, and that stop appears among the steps. It then starts as the index
                // of that step.
                var percentage = -1f
                val vehicleStatus = data.vehicle
                if (vehicleStatus != null) {
                    val vehicleStopId = vehicleStatus.stopId
                    val status = vehicleStatus.status
                    val stopPercentage = vehicleStatus.stopDistancePercent
                    if (vehicleStopId != null && status != null && stopPercentage != null) {
                        val vehicleStop = vehicleStopId.toPublicStopId()
                        for (ix in steps.indices) {
                            val stepStop = segment.steps[ix].stop
                            if (stepStop != null && vehicleStop == stepStop.id) {
                                percentage = ix.toFloat()
                                break
                            }
                        }
                        if (percentage > -1f) {
                            // While approaching a stop, the position is placed between the
                            // previous step and that stop. At index 4 with 30 percent, it becomes
                            // 0.3 - 1 + 4 = 3.3. When stopped at a stop, or for any other status,
                            // the plain index is kept.
                            when (status) {
                                "STOPPED_AT" -> Unit
                                "INCOMING_AT", "IN_TRANSIT_TO" -> percentage = stopPercentage.coerceIn(0, 100) / 100f - 1f + percentage
                            }
                        }
                    }
                }
                // Each step gets the badges of other routes at its stop, or an empty array when
                // the step has no stop. This means no entry is left null for requireNoNulls.
                val segmentBadges = arrayOfNulls<Array<RouteBadge>>(steps.size)
                for (ix in steps.indices) {
                    val stepStop = steps[ix].stop
                    segmentBadges[ix] = if (stepStop != null) database.getRouteBadgesForStop(stepStop, routeId) else arrayOf()
                }
                // A blank or missing external link becomes null.
                val customFields = data.customProperties.map { SimpleCustomField(it.code, it.name.text(), it.value.text(), it.externalLink?.text().takeIf { link -> !link.isNullOrBlank() }) }
                val routeBadges = segmentBadges.requireNoNulls()
                val alertsArray = alerts.toTypedArray()
                SegmentResult(segment, routeBadges, alertsArray, accessibility, trip?.firstDoorBoarding, customFields, vehicle, delay, percentage)
            }
        }
    }

    companion object {
        @JvmStatic
        fun stripTrackLabel(label: String): String =
            label.substring(if (label.startsWith("GARÁZSMENET ") || label.startsWith("KOCSISZÍNBE ")) 12 else 0, if (label.endsWith(" M+H")) label.length - 4 else if (label.endsWith(" M")) label.length - 2 else if (label.endsWith(" H")) label.length - 2 else label.length)

        @JvmStatic
        fun mapError(response: ApiClient.Result.Error<*>): ErrorResult {
            when (response.code) {
                444  -> return ErrorResult(1002)
                445  -> return ErrorResult(1003)
            }
            val code = response.message
            val text = response.detail
            return when {
                code == "NOT_FOUND" && text?.contains("Unknown stop") == true             -> ErrorResult(3001)
                code == "NOT_FOUND" && text?.contains("Unknown route") == true            -> ErrorResult(3002)
                code == "NO_TRANSIT_TIMES"                                                -> ErrorResult(1006)
                code == "NOT_FOUND" && text?.contains("Unknown trip") == true             -> ErrorResult(3003)
                code == "NOT_OPERATING" && text?.contains("operation") == true            -> ErrorResult(3004)
                code == "NOT_OPERATING" && text?.contains("canceled") == true             -> ErrorResult(3005)
                else                                                                      -> ErrorResult(1007)
            }
        }
    }
}
