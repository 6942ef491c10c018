/*
 * An Item for a stop or group of stops that exposes names, a street, descriptions and the route
 * badges serving it, along with its StopId, native ids, orientation and wheelchair and underground
 * flags. snapshot returns it as a Location. It overrides the name, description, stopIds and
 * hasNonGeneratedName members of Item, and @Keep preserves it during shrinking.
 */
package transit.model

import androidx.annotation.Keep

import app.feed.ids.StopId
import app.transit.data.Item
import app.transit.data.RouteBadge

@Keep
public interface Stop : Item{

	public val groupId: Int
	public val isMultipleStops: Boolean
	override val name: String
	public val street: String?
	public val routes: Array<out RouteBadge>
	public val id: StopId
	public val nativeId: Int
	public val nativeStopIds: IntArray
	public val subname: String?
	public val isHiddenFromSearch: Boolean
	public val orientation: Int
	override fun hasNonGeneratedName(): Boolean
	override val stopIds: List<StopId>
	public val isWheelchairDataPresent: Boolean
	public val isWheelchairAccessible: Boolean
	public val isUnderground: Boolean
	override val description: String?
	public fun hasDescription(): Boolean
	public fun snapshot(): Location

	public val combinedDescription: String?
	public val combinedNameAndDescription: String
}
