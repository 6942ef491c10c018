/*
 * Declares the shape of an overlay entry in JSON, mapping each snake_case key to a property that
 * @JvmField exposes as a plain public field.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString

/**
 * generateAdapter = true makes Moshi use a per-class adapter for this type instead of reflection.
 * Some keys may be missing from the JSON because their parameter has a default: details_label,
 * dismiss_label, image_url, the edition, SKU and version filters, and the two timestamps (which
 * default to 0). The keys token, summary, details_url, the six color strings, dismissable and
 * cooldown have no default and must be present.
 */
@JsonClass(generateAdapter = true)
data class OverlayConfig(
    @JvmField
    @Json(name = "token") val token: String,
    @JvmField
    @Json(name = "summary") val summary: LocalizedString,
    @JvmField
    @Json(name = "details_label") val detailsLabel: LocalizedString? = null,
    @JvmField
    @Json(name = "dismiss_label") val dismissLabel: LocalizedString? = null,
    @JvmField
    @Json(name = "details_url") val detailsUrl: LocalizedString,
    @JvmField
    @Json(name = "image_url") val imageUrl: LocalizedString? = null,
    @JvmField
    @Json(name = "background_color") val backgroundColor: String,
    @JvmField
    @Json(name = "text_color") val textColor: String,
    @JvmField
    @Json(name = "dismiss_background_color") val dismissBackgroundColor: String,
    @JvmField
    @Json(name = "dismiss_text_color") val dismissTextColor: String,
    @JvmField
    @Json(name = "details_background_color") val detailsBackgroundColor: String,
    @JvmField
    @Json(name = "details_text_color") val detailsTextColor: String,
    @JvmField
    @Json(name = "app_editions") val appEditions: String? = null,
    @JvmField
    @Json(name = "subscription_skus") val subscriptionSkus: String? = null,
    @JvmField
    @Json(name = "min_app_version") val minAppVersion: Int? = null,
    @JvmField
    @Json(name = "max_app_version") val maxAppVersion: Int? = null,
    @JvmField
    @Json(name = "min_android_version") val minAndroidVersion: Int? = null,
    @JvmField
    @Json(name = "max_android_version") val maxAndroidVersion: Int? = null,
    @JvmField
    @Json(name = "begin_timestamp") val beginTimestamp: Long = 0,
    @JvmField
    @Json(name = "end_timestamp") val endTimestamp: Long = 0,
    @JvmField
    @Json(name = "dismissable") val isDismissable: Boolean,
    @JvmField
    @Json(name = "cooldown") val cooldown: Int
)
