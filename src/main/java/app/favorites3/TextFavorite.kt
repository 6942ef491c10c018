package app.favorites3

import app.favorites2.BindInfo
import app.util3.PointEquality.Companion.getPlace
import app.util3.PointEquality.Companion.optNullableString
import app.util3.PointEquality.Companion.putPlace
import org.json.JSONObject
import transit.model.Place

/**
 * Favorite of a planned trip: the planner opens it from [origin] to [destination]. [regionalMode]
 * is stored only for regions with regional data, and is null elsewhere.
 */
class TextFavorite(
	val base: CommonProperties,
	@JvmField val origin: Place?,
	@JvmField val destination: Place?,
	@JvmField val regionalMode: RegionalMode?
): Favorite {

	/** Which timetables the planner uses, as the trip search offers them. */
	enum class RegionalMode {
		/**
		 * The constant names are stored as they stand under "regional_mode" and read back with
		 * valueOf, so renaming one breaks favorites already saved.
		 */
		LocalOnly,
		LocalAndRegional,
		RegionalOnly
	}

	/**
	 * The type tag of planned-trip favorites.
	 */
	override val type: String = "directions"

	/** Always true: a trip has nothing that a newer database could fail to match. */
	override val isValid: Boolean = true

	override val commonProperties: CommonProperties
		get() = base

	override fun writeTo(json: JSONObject) {
		base.writeToJson(json)

		json.putPlace("origin", origin)

		json.putPlace("destination", destination)

		// A null mode removes the key, and the parser reads that back as null.
		json.put("regional_mode", regionalMode?.name)
	}

	/**
	 * Two favorites are equal only when all four fields match, the places and mode compared
	 * null-safely.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TextFavorite) return false

		if (base != other.base) return false
		if (origin != other.origin) return false
		if (destination != other.destination) return false
		if (regionalMode != other.regionalMode) return false

		return true
	}

	/**
	 * Uses the same fields as equals, so equal favorites hash alike; a null field adds 0.
	 */
	override fun hashCode(): Int {
		var result = base.hashCode()
		result = 31 * result + (origin?.hashCode() ?: 0)
		result = 31 * result + (destination?.hashCode() ?: 0)
		result = 31 * result + (regionalMode?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "TextFavorite(" +
			"base=$base, " +
			"origin=$origin, " +
			"destination=$destination, " +
			"regionalMode=$regionalMode" +
			")"
	}

	companion object {
		val PARSER = TextFavoriteParser()
	}

	class TextFavoriteParser: FavoriteParser<Favorite> {
		override fun parse(json: JSONObject, bindInfo: BindInfo): Favorite {
			// A stored mode name that matches no constant makes valueOf throw
			// IllegalArgumentException, and the parse fails.
			return TextFavorite(
				base = json.parseCommonProperties(),
				// A missing or null place gives null, as in NearbyFavorite.
				origin = json.takeIf { !it.isNull("origin") }?.getPlace("origin"),
				destination = json.takeIf { !it.isNull("destination") }?.getPlace("destination"),
				regionalMode = json.optNullableString("regional_mode")?.let { RegionalMode.valueOf(it) }
			)
		}
	}
}
