package app.elmebex.model

import app.transit.data.Co2Data
import app.transit.data.RouteSegment
import kotlinx.parcelize.Parcelize
import transit.model.PathInfo
import transit.model.Place

/**
 * A trip that the online planner answered: the online counterpart of NativePathInfo. Times are in
 * milliseconds, distances in metres.
 */
@Parcelize
class ElmebexPathInfo(
    val origin: Place,
    val destination: Place,
    private val startTime: Long,
    private val endTime: Long,
    private val distance: Long,
    val distanceWalked: Long,
    val segments: Array<PathSegment>,
) : PathInfo {

    /** Like the offline path, no emissions data is offered for the trip. */
    override fun getSegmentGroup(): Co2Data? = null

    override fun isCancelled() = false
    override fun getStartPlace() = origin
    override fun getEndPlace() = destination
    override fun getStartTime() = startTime
    override fun getEndTime() = endTime
    override fun getDistance() = distance
    override fun getDuration() = endTime - startTime
    override fun isWalking() = isSingleWalkSegment()
    override fun getSegments(): Array<RouteSegment> = arrayOf(*segments)
}
