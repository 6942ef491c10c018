package requests

import app.feed.ids.RouteId
import app.feed.ids.StopId
import app.routing.TimeQuery

/**
 * Departures from the given stops, optionally only of the given routes, in the window of [query].
 * [filter] picks regional (YES), local (NO) or both kinds of departures; TransitRequestHandler
 * sends it as the regional parameter.
 */
data class ArrivalsRequest(
    val stopIds: List<StopId>,
    val routeIds: List<RouteId>?,
    val query: TimeQuery,
    val filter: RealtimeMode,
    val onlyDepartures: Boolean,
) : TransitRequest() {
    /**
     * Part of the data class equality, so a cached result for one mode never serves another.
     */
    enum class RealtimeMode { YES, NO, BOTH }
}
