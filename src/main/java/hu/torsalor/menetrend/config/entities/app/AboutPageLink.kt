/*
 * Pairs a required localized URL with an external flag that defaults to false when the JSON omits
 * it.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AboutPageLink(
    @Json(name = "url") val url: app.localization.LocalizedString,
    @Json(name = "external") val external: Boolean = false,
)
