/*
 * Represents a favorite of type route_search that holds an optional filter string on top of the
 * shared properties, writing both to JSON and reading them back through its nested parser.
 */
package app.favorites3

import app.favorites2.BindInfo
import org.json.JSONObject
import app.util3.PointEquality.Companion.optNullableString

class ShortcutFavorite(
	val base: CommonProperties,
	@JvmField
	val filter: String?
): Favorite {

	override val type: String = "route_search"
	/**
	 * Constant true; the parser never consults bindInfo, so nothing here can fail to resolve.
	 */
	override val isValid: Boolean = true

	override val commonProperties: CommonProperties
		get() = base

	override fun writeTo(json: JSONObject) {
		base.writeToJson(json)

		json.put("filter", filter)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ShortcutFavorite) return false

		if (base != other.base) return false
		if (filter != other.filter) return false

		return true
	}

	override fun hashCode(): Int {
		var result = base.hashCode()
		result = 31 * result + (filter?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "RouteSearchFavorite(" +
			"base=$base, " +
			"filter=$filter" +
			")"
	}

	companion object {
		@JvmField
		val PARSER4 = RouteSearchFavoriteParser()
	}

	class RouteSearchFavoriteParser: FavoriteParser<Favorite> {
		override fun parse(json: JSONObject, bindInfo: BindInfo): Favorite {
			return ShortcutFavorite(
				base = json.parseCommonProperties(),
				filter = json.optNullableString("filter")
					?.takeIf { it.isNotEmpty() }
			)
		}
	}
}
