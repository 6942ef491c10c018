package simple

import app.transit.data.Co2Data
import app.transit.data.RouteSegment
import kotlinx.parcelize.Parcelize
import transit.model.PathInfo
import transit.model.Place

/**
 * One trip segment as a path of its own, for the route map that the trip screen opens: its places,
 * times and distance are the segment's. [isNative] tells whether the segment comes from the
 * offline timetable (a NativePathSegment) rather than from an online answer.
 */
@Parcelize
class SegmentRef(
    val segment: RouteSegment,
    val isNative: Boolean,
) : PathInfo {

    /** Like the other paths, no emissions data is offered for a single segment. */
    override fun getSegmentGroup(): Co2Data? = null

    override fun isWalking() = isSingleWalkSegment()
    /**
     * Throws if the segment has no place at index 0.
     */
    override fun getStartPlace(): Place = segment.getPlace(0)!!
    /**
     * With 3 legs this asks for place 2; a null place throws.
     */
    override fun getEndPlace(): Place = segment.getPlace(segment.legs.size - 1)!!
    override fun getDuration() = segment.durationMillis
    override fun getSegments(): Array<RouteSegment> = arrayOf(segment)
    /**
     * A lone segment is never reported as cancelled.
     */
    override fun isCancelled() = false
    override fun getStartTime() = segment.startTime
    override fun getEndTime() = segment.endTime
    override fun getDistance() = segment.distance
}
