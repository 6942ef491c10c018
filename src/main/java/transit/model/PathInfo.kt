package transit.model

import android.os.Parcelable

import app.transit.data.Co2Data
import app.transit.data.RouteSegment

public interface PathInfo : Parcelable{
	/**
	 * True only when the path is exactly one walking segment. An empty segment array gives false.
	 */
	public fun isSingleWalkSegment(): Boolean = getSegments().size == 1 && getSegments()[0] is RouteSegment.WalkSegment

	public fun getSegmentGroup(): Co2Data?
	public fun isWalking(): Boolean
	public fun getStartPlace(): Place
	public fun getEndPlace(): Place
	/** The distance walked along the path, in metres (the result row shows it as the walking distance). */
	public fun getDuration(): Long
	public fun getSegments(): Array<RouteSegment>
	public fun isCancelled(): Boolean
	public fun getStartTime(): Long
	public fun getEndTime(): Long
	public fun getDistance(): Long

	/**
	 * Whether the planner has more data for this path than it sent, to be asked for later; paths
	 * that come whole have none.
	 */
	public val hasMoreData: Boolean
		get() = false
}
