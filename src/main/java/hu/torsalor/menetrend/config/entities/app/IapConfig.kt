/*
 * Configures in-app purchases: the preferred offer tags, extra discount texts keyed by string, and
 * an optional announcement, all with empty or null defaults.
 */
package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IapConfig(
    @Json(name = "preferred_offer_tags") val preferredOfferTags: List<String> = emptyList(),
    @Json(name = "additional_discounts") val additionalDiscounts: Map<String, LocalizedString> = emptyMap(),
    @Json(name = "announcement") val announcement: IapAnnouncementConfig? = null
)
