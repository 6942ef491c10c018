/*
 * Describes an announcement with required localized text, an optional localized details URL
 * defaulting to null, and a details_scroll flag defaulting to false.
 */
package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IapAnnouncementConfig(
    @Json(name = "text") val text: LocalizedString,
    @JvmField
    @Json(name = "details_url") val detailsUrl: LocalizedString? = null,
    @JvmField
    @Json(name = "details_scroll") val detailsScroll: Boolean = false
)
