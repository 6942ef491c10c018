package requests

import app.feed.ids.RouteId
import app.feed.ids.Schedule

/**
 * Vehicle positions, by trips, by routes, or in an area around a centre (with [ifModifiedSince]
 * in seconds, 0 for the full list).
 */
class VehiclesRequest private constructor(
    val trips: List<Schedule>?,
    val routes: List<RouteId>?,
    val lat: Double,
    val lon: Double,
    val latSpan: Double,
    val lonSpan: Double,
    val ifModifiedSince: Long,
) : TransitRequest() {
    /**
     * ArrayList keeps this apart from the List<RouteId> constructor, since both List types erase
     * to the same JVM signature.
     */
    constructor(trips: ArrayList<Schedule>) : this(trips, null, 0.0, 0.0, 0.0, 0.0, 0L)
    constructor(routes: List<RouteId>) : this(null, routes, 0.0, 0.0, 0.0, 0.0, 0L)
    constructor(lat: Double, lon: Double, latSpan: Double, lonSpan: Double, ifModifiedSince: Long) :
        this(null, null, lat, lon, latSpan, lonSpan, ifModifiedSince)

    /**
     * Written out by hand, as this is no data class; request reuse compares by value.
     */
    override fun equals(other: Any?) = other is VehiclesRequest && trips == other.trips &&
        routes == other.routes && lat == other.lat && lon == other.lon && latSpan == other.latSpan &&
        lonSpan == other.lonSpan && ifModifiedSince == other.ifModifiedSince

    override fun hashCode() = listOf(trips, routes, lat, lon, latSpan, lonSpan, ifModifiedSince).hashCode()
}
