/*
 * Describes one selectable region as parsed from configuration JSON, with defaults filling any
 * omitted styling, visibility and beta fields, and decides per user whether the region is shown.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString

/**
 * Unknown visibility values are treated like hidden. For example, visibility testing with codes
 * [a, b] is shown to a user holding b but not to one holding only c.
 */
@JsonClass(generateAdapter = true)
data class Region(
	@Json(name = "id")
	val id: String,
	@Json(name = "name")
	val name: LocalizedString,
	@Json(name = "icon_type")
	val iconType: String = "default",
	@Json(name = "icon_color")
	val iconColor: String = "#41D290",
	@Json(name = "visibility")
	val visibility: String = "public",
	@Json(name = "testing_codes")
	val testingCodes: List<String>? = null,
	@Json(name = "beta")
	val beta: Boolean = false,
	@Json(name = "placeholder")
	val placeholder: PlaceholderForRegion? = null,
	@Json(name = "data")
	val data: DataForRegion? = null,
) {
	// A "testing" region is visible only if the user has one of its testing codes.
	fun isVisibleTo(userTestingCodes: List<String>): Boolean =
		when (this.visibility) {
			"public" -> true
			"testing" -> this.testingCodes?.any { userTestingCodes.contains(it) } ?: false
			"hidden" -> false
			else -> false
		}
	
}
