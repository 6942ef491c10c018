/*
 * Models map settings as one required Mapbox block. The block has four required style entries,
 * normal and static in light and dark variants, and each entry holds a style URL. It also has an
 * optional list of attributions, each with an id, localized text and an optional localized URL.
 */
package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapsConfig(
    @Json(name = "mapbox") val mapbox: MapboxConfig
) {

    @JsonClass(generateAdapter = true)
    data class MapboxConfig(
        @Json(name = "normal_light") val normalLight: MapboxStyleConfig,
        @Json(name = "normal_dark") val normalDark: MapboxStyleConfig,
        @Json(name = "static_light") val staticLight: MapboxStyleConfig,
        @Json(name = "static_dark") val staticDark: MapboxStyleConfig,
        @Json(name = "attributions") val attributions: List<Attribution>? = null
    )

    /**
     * This is a plain class, not a data class, so it does not get value-based equals, hashCode or
     * copy.
     */
    @JsonClass(generateAdapter = true)
    class MapboxStyleConfig(
        @Json(name = "style_url") val styleUrl: String,
    )

    @JsonClass(generateAdapter = true)
    data class Attribution(
        @Json(name = "id") val id: String,
        @Json(name = "text") val text: LocalizedString,
        @Json(name = "url") val url: LocalizedString? = null
    )
}
