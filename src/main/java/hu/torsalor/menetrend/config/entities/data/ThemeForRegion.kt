/*
 * Holds a region's theme colours as hex strings, each defaulting when absent from the JSON. The
 * default pastel list has sixteen entries, and the last four are identical.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ThemeForRegion(
	@Json(name = "primary_color")
	val primaryColor: String = "#2196f3",
	@Json(name = "primary_dark_color")
	val primaryDarkColor: String = "#1976d2",
	@Json(name = "accent_color")
	val accentColor: String = "#4caf50",
	@Json(name = "preferred_pastel_colors")
	val preferredPastelColors: List<String> = listOf(
		"#202020",
		"#669900",
		"#ff8a00",
		"#cc0000",
		"#9933cc",
		"#333acc",
		"#0099cc",
		"#00bf52",
		"#bc129a",
		"#d8d215",
		"#15d8ab",
		"#ea2e83",
		"#404040",
		"#404040",
		"#404040",
		"#404040"
	)
)
