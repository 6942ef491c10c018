/*
 * Wraps one required localized url that is read from and written to the JSON key "url".
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import app.localization.LocalizedString

@JsonClass(generateAdapter = true)
data class PlaceholderForRegion(
    @Json(name = "url") val url: LocalizedString,
)
