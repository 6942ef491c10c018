package app.transit.data

import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.VehicleId
import transit.model.Location

/**
 * A vehicle on the map or on a trip: where it is, which way it heads (NaN bearing when unknown),
 * what it runs and how late (delay in seconds, null when not known).
 */
interface Vehicle {
    val id: VehicleId
    /**
     * location may be null. bearing is NaN when unknown, and NaN equals nothing, so test it with
     * isNaN, never ==.
     */
    val location: Location?
    val bearing: Double
    val licensePlate: String?
    val model: String?
    val label: String?
    val route: Route?
    val lastUpdateTime: Long
    val routeId: RouteId?
    val tripId: Schedule?
    val delay: Int?
    val wheelchairAccessible: Boolean?
    val hasBearing: Boolean
    val formattedLicensePlate: String?
}
