/*
 * Represents a separator entry that carries only the shared properties and round-trips through
 * JSON with nothing but those properties.
 */
package app.favorites3

import app.favorites2.BindInfo
import org.json.JSONObject

/**
 * Defaults to a fresh CommonProperties, so a separator can be created with no arguments.
 */
class SeparatorFavorite(
	val base: CommonProperties = CommonProperties()
): Favorite {

	override val type: String = "separator"

	/**
	 * valid is always true, so a separator is always valid.
	 */
	override val isValid: Boolean
		get() = valid

	override val commonProperties: CommonProperties
		get() = base

	override fun writeTo(json: JSONObject) {
		base.writeToJson(json)
	}

	val valid = true

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SeparatorFavorite) return false

		if (base != other.base) return false

		return true
	}

	/**
	 * Uses only base, matching equals, which compares nothing else.
	 */
	override fun hashCode(): Int {
		return base.hashCode()
	}

	override fun toString(): String {
		return "SeparatorFavorite(" +
			"base=$base" +
			")"
	}

	companion object {
		val PARSER5 = SeparatorFavoriteParser()
	}

	class SeparatorFavoriteParser: FavoriteParser<Favorite> {
		override fun parse(json: JSONObject, bindInfo: BindInfo): Favorite {
			return SeparatorFavorite(
				base = json.parseCommonProperties()
			)
		}
	}
}
