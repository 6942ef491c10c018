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
    /** The planner's token for this trip, by which the extras call names it. */
    val label: String? = null,
    /** Set while the planner has more data for this trip than it sent; the extras call clears it. */
    override var hasMoreData: Boolean = false,
    /** The trip's CO2 figures, once the extras call has brought them. */
    var co2Data: Co2Data? = null,
) : PathInfo {

    override fun getSegmentGroup(): Co2Data? = co2Data

    /**
     * Always false for a trip from the online planner.
     */
    override fun isCancelled() = false
    override fun getStartPlace() = origin
    override fun getEndPlace() = destination
    override fun getStartTime() = startTime
    override fun getEndTime() = endTime
    override fun getDistance() = distance
    override fun getDuration() = distanceWalked
    override fun isWalking() = isSingleWalkSegment()
    /**
     * The spread copies the array into a new Array<RouteSegment>. Kotlin arrays are invariant, so
     * the Array<PathSegment> can't be returned as it is, and writing to the copy leaves segments
     * unchanged.
     */
    override fun getSegments(): Array<RouteSegment> = arrayOf(*segments)
}
