/*
 * Describes a route and turns its two hex colour strings into packed ARGB ints as soon as an
 * instance is built.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import android.graphics.Color

@JsonClass(generateAdapter = true)
data class RouteInfo(
        @Json(name = "id") val id: String,
        @Json(name = "name") val name: String,
        @Json(name = "description") val description: String? = null,
        @Json(name = "text_color") val _textColor: String,
        @Json(name = "badge_color") val _badgeColor: String,
) {
    /**
     * The "#" is added here, so "FF8800" becomes "#FF8800". A value that is not hex throws
     * IllegalArgumentException while the object is being built.
     */
    val textColorInt: Int = Color.parseColor("#$_textColor")
    val badgeColorInt: Int = Color.parseColor("#$_badgeColor")
}
