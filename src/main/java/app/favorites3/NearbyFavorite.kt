/*
 * Represents a favorite of type stop_search that holds an optional mode, filter and place on top
 * of the shared properties, and converts it to and from JSON. writeTo stores the shared properties
 * first and then the three fields under fixed keys, and the nested parser reads the same keys
 * back, so a key renamed in one place must be renamed in the other.
 */
package app.favorites3

import app.favorites2.BindInfo
import org.json.JSONObject
import app.util3.PointEquality.Companion.getPlace
import app.util3.PointEquality.Companion.optNullableString
import app.util3.PointEquality.Companion.putPlace
import transit.model.Place

class NearbyFavorite(
	val base: CommonProperties,
	@JvmField
	val mode: String?,
	@JvmField
	val filter: String?,
	val location: Place?
): Favorite {

	override val type: String = "stop_search"

	/**
	 * Constant rather than computed, so an entry with no mode, filter or location still counts as
	 * valid.
	 */
	override val isValid: Boolean = true

	override val commonProperties: CommonProperties
		get() = base

	override fun writeTo(json: JSONObject) {
		base.writeToJson(json)

		json.put("mode", mode)

		json.put("filter", filter)

		json.putPlace("location", location)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NearbyFavorite) return false

		if (base != other.base) return false
		if (mode != other.mode) return false
		if (filter != other.filter) return false
		if (location != other.location) return false

		return true
	}

	override fun hashCode(): Int {
		var result = base.hashCode()
		result = 31 * result + (mode?.hashCode() ?: 0)
		result = 31 * result + (filter?.hashCode() ?: 0)
		result = 31 * result + (location?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "StopSearchFavorite(" +
			"base=$base, " +
			"mode=$mode, " +
			"filter=$filter, " +
			"location=$location" +
			")"
	}

	companion object {
		val PARSER7 = StopSearchFavoriteParser()
	}

	class StopSearchFavoriteParser: FavoriteParser<Favorite> {
		override fun parse(json: JSONObject, bindInfo: BindInfo): Favorite {
			return NearbyFavorite(
				base = json.parseCommonProperties(),
				mode = json.optNullableString("mode"),
				filter = json.optNullableString("filter"),
				location = json.takeIf {
					// isNull is true both for a missing key and for a JSON null, so either case
					// gives a null location without calling getPlace.
					!it.isNull("location")
				}?.getPlace("location")
			)
		}
	}
}
