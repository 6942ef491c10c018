package requests

import app.feed.ids.RouteId
import app.feed.ids.StopId
import app.transit.simple.CompactDate

/**
 * The day's timetable of the given routes at one stop. With [skipUntimed], stop times that have
 * no departure time are left out.
 */
data class ScheduleRequest(
    val stopId: StopId,
    val routeIds: ArrayList<RouteId>,
    val date: CompactDate,
    val skipUntimed: Boolean,
) : TransitRequest()
