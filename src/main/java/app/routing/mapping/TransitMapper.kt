package app.routing.mapping

import app.elmebex.model.ElmebexPathInfo
import app.elmebex.model.ElmebexRoute
import app.elmebex.model.ElmebexRouteLine
import app.elmebex.model.ElmebexVehicle
import app.elmebex.model.PathSegment
import app.elmebex.model.PathStep
import app.feed.ids.VehicleId
import app.transit.data.Route
import app.transit.simple.FareInfo
import app.transit.simple.PlaceLocation
import app.transit.simple.RealtimeInfo
import app.transit.types.Direction
import app.transit.types.PickupMode
import com.mapbox.geojson.utils.PolylineUtils
import hu.torsalor.menetrend.helpers.transit.toPublicRouteId
import hu.torsalor.menetrend.helpers.transit.toPublicScheduleId
import hu.torsalor.menetrend.helpers.transit.toPublicStopId
import transit.impl.elmebex.model2.entities.TransitTripPlanItinerary
import transit.impl.elmebex.model2.entities.TransitTripPlanLeg
import transit.impl.elmebex.model2.entities.TransitTripPlanStop
import transit.impl.elmebex.model2.entities.TransitVehicle
import transit.impl.elmebex.model2.responses.TransitReferences
import transit.impl.vegas.Database
import transit.impl.vegas.model.NativeRoute
import transit.model.Place
import transit.model.RouteLine
import transit.model.Stop

/**
 * Turns the online API's vehicles and planned itineraries into the app's models, resolving stops
 * and routes in the local database first and in the response's references after, as
 * TransitRequestHandler does for departures. The API's times are seconds; the models' are
 * milliseconds.
 */
object TransitMapper {

    /**
     * A missing location maps to null and a missing bearing to NaN. A missing update time maps to
     * 0.
     */
    fun mapVehicle(database: Database, vehicle: TransitVehicle, references: TransitReferences): ElmebexVehicle {
        val routeId = vehicle.routeId
        val tripId = vehicle.tripId
        val serviceDate = vehicle.serviceDate
        // The id is split like the API's other ids: the feed before the first '_'.
        val separator = vehicle.vehicleId.indexOf('_')
        // With no '_', indexOf gives -1, so the feed part is empty and the whole id is the local
        // part. For example, "1_A12" gives feed "1" and id "A12".
        val id = VehicleId(if (separator == -1) "" else vehicle.vehicleId.substring(0, separator), vehicle.vehicleId.substring(separator + 1))
        return ElmebexVehicle(
            id,
            vehicle.location?.let { PlaceLocation(it.lat, it.lon, null, null) },
            vehicle.bearing ?: Double.NaN,
            vehicle.licensePlate,
            vehicle.model,
            vehicle.label,
            routeId?.let { resolveRoute(database, it, references) },
            (vehicle.lastUpdateTime ?: 0).toLong(),
            routeId?.toPublicRouteId(),
            if (tripId != null && serviceDate != null) tripId.toPublicScheduleId(serviceDate) else null,
            vehicle.deviated,
            // GTFS-realtime congestion levels; running smoothly and unknown are not congestion.
            vehicle.congestionLevel == "CONGESTION" || vehicle.congestionLevel == "SEVERE_CONGESTION",
            vehicle.status == "STOPPED_AT",
            vehicle.delay,
            vehicle.wheelchairAccessible,
        )
    }

    fun mapItinerary(
        database: Database,
        from: TransitTripPlanStop,
        to: TransitTripPlanStop,
        itinerary: TransitTripPlanItinerary,
        references: TransitReferences,
    ): ElmebexPathInfo {
        // Legs keep their order, so the segments follow the trip.
        val segments = itinerary.legs.map { mapLeg(database, it, references) }
        // Seconds become milliseconds; 3600 s becomes 3600000 ms. The total distance is the sum of
        // the legs' distances.
        return ElmebexPathInfo(
            mapPlace(database, from),
            mapPlace(database, to),
            itinerary.startTime * 1000,
            itinerary.endTime * 1000,
            itinerary.legs.sumOf { it.distance }.toLong(),
            itinerary.walkDistance.toLong(),
            segments.toTypedArray(),
            itinerary.token,
            itinerary.moreDataAvailable,
        )
    }

    private fun mapLeg(database: Database, leg: TransitTripPlanLeg, references: TransitReferences): PathSegment {
        // A leg's steps are its from stop, its intermediate stops, then its to stop, in that
        // order.
        val steps = (listOf(leg.from) + leg.intermediateStops + leg.to).map { stop ->
            // A missing side copies the other one, as trip details do.
            val arrival = if (stop.arrival != 0L) stop.arrival else stop.departure
            val departure = if (stop.departure != 0L) stop.departure else stop.arrival
            PathStep(
                mapPlace(database, stop),
                arrival * 1000,
                departure * 1000,
                leg.realTime,
                leg.realTime,
                PickupMode.SCHEDULED,
                Direction.SCHEDULED,
                stop.usefulLink?.let { FareInfo(it.name?.text(), it.url.text()) },
            )
        }.toTypedArray()
        // Both stay null when the leg carries no geometry.
        var latitudes: DoubleArray? = null
        var longitudes: DoubleArray? = null
        val polyline = leg.legGeometry
        if (polyline != null) {
            // Precision 5 is the standard encoded polyline, one unit per 1e-5 degree.
            val points = PolylineUtils.decode(polyline.points, 5)
            latitudes = DoubleArray(points.size) { points[it].latitude() }
            longitudes = DoubleArray(points.size) { points[it].longitude() }
        }
        val routeId = leg.routeId
        val tripId = leg.tripId
        val serviceDate = leg.serviceDate
        // Legs that ride no trip (walks) carry no route or trip id.
        if (routeId == null || tripId == null || serviceDate == null) {
            // A walk keeps its steps and geometry but has no route, trip or line.
            return PathSegment.WalkSegment(leg.startTime * 1000, leg.endTime * 1000, 0L, leg.distance.toLong(), steps, latitudes, longitudes)
        }
        // A riding leg whose route is neither local nor in the references stops the whole mapping
        // with IllegalStateException.
        val route = checkNotNull(resolveRoute(database, routeId, references)) { "Route $routeId is neither local nor in the references" }
        // Only stops found in the local database give native ids; places built from coordinates
        // are left out.
        val nativeIds = steps.mapNotNull { (it.place as? Stop)?.nativeId }.toIntArray()
        // A native route gets the database's best matching line for these stops. Any other route,
        // or no match, falls back to a line named after the route.
        val routeLine: RouteLine = (route as? NativeRoute)?.let { database.getBestMatchingLine(it.nativeId, nativeIds, null) }
            ?: ElmebexRouteLine(route, route.name)
        return PathSegment.TransitSegment(
            leg.startTime * 1000,
            leg.endTime * 1000,
            0L,
            leg.distance.toLong(),
            steps,
            latitudes,
            longitudes,
            routeLine,
            tripId.toPublicScheduleId(serviceDate),
            null,
            null,
            references.trips[tripId]?.wheelchairAccessible,
            null,
            leg.bookingDetails?.let { RealtimeInfo(it.link?.let { l -> FareInfo(l.name?.text(), l.url.text()) }) },
        )
    }

    /** A stop of the local database, or else a plain place at the API's coordinates. */
    private fun mapPlace(database: Database, stop: TransitTripPlanStop): Place =
        stop.stopId?.let { database.getStopForGtfsId(it.toPublicStopId()) }
            ?: PlaceLocation(stop.lat, stop.lon, stop.name, null)

    private fun resolveRoute(database: Database, routeId: String, references: TransitReferences): Route? {
        val gtfsId = routeId.toPublicRouteId()
        // The local database wins. A referenced route also needs its agency in the references, or
        // it resolves to null.
        return database.getRouteForGtfsId(gtfsId) ?: references.routes[routeId]?.let { transitRoute ->
            transitRoute.agencyId
                ?.let { references.agencies[it] }
                ?.let { agency -> ElmebexRoute(gtfsId, transitRoute, agency, database) }
        }
    }
}
