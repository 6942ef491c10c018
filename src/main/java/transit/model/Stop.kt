package transit.model

import androidx.annotation.Keep

import app.feed.ids.StopId
import app.transit.data.Item
import app.transit.data.RouteBadge

@Keep
public interface Stop : Item{

	public fun getGroupId(): Int
	public fun isMultipleStops(): Boolean
	override fun getName(): String
	public fun getStreet(): String?
	public fun getRoutes(): Array<RouteBadge>
	public fun getId(): StopId
	public fun getNativeId(): Int
	public fun getNativeStopIds(): IntArray
	public fun getSubname(): String?
	public fun isHiddenFromSearch(): Boolean
	public fun getOrientation(): Int
	override fun hasNonGeneratedName(): Boolean
	override fun getStopIds(): List<StopId>
	public fun isWheelchairDataPresent(): Boolean
	public fun isWheelchairAccessible(): Boolean
	public fun isUnderground(): Boolean
	override fun getDescription(): String?
	public fun hasDescription(): Boolean
	public fun snapshot(): Location

	/**
	 * The combined description may be null, but the name-and-description form always returns a
	 * String.
	 */
	public fun getCombinedDescription(): String?
	public fun getCombinedNameAndDescription(): String
}
