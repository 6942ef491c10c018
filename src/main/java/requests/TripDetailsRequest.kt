package requests

import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.StopId
import results.SegmentResult

/**
 * The stop times, vehicle and alerts of one trip of [routeId]. [fallbackData], when attached, is
 * the locally known trip that LocalTransitApi answers with.
 */
data class TripDetailsRequest(
    val routeId: RouteId,
    val schedule: Schedule?,
    val stopId: StopId?,
    val fallbackData: SegmentResult?,
) : TransitRequest()
