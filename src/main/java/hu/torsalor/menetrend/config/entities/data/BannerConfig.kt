/*
 * Holds one banner's settings as read from JSON: display texts, an optional details link and
 * image, six color strings, fields for app editions, subscription SKUs, app and Android version
 * bounds, begin and end timestamps, and dismiss behavior. Parameters without a default are
 * required, so the companion adapter rejects a JSON object lacking any of them. The twelve
 * defaulted ones fall back to null, or to 0L for the two timestamps.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString

@JsonClass(generateAdapter = true)
data class BannerConfig(
    @JvmField
    @param:Json(name = "token") val token: String,
    @param:Json(name = "summary") val summary: LocalizedString,
    @param:Json(name = "details_label") val detailsLabel: LocalizedString? = null,
    @param:Json(name = "dismiss_label") val dismissLabel: LocalizedString? = null,
    @JvmField
    @param:Json(name = "details_url") val detailsUrl: LocalizedString? = null,
    @param:Json(name = "image_url") val imageUrl: LocalizedString? = null,
    @param:Json(name = "background_color") val backgroundColor: String,
    @param:Json(name = "text_color") val textColor: String,
    @param:Json(name = "dismiss_background_color") val dismissBackgroundColor: String,
    @param:Json(name = "dismiss_text_color") val dismissTextColor: String,
    @param:Json(name = "details_background_color") val detailsBackgroundColor: String,
    @param:Json(name = "details_text_color") val detailsTextColor: String,
    @param:Json(name = "app_editions") val appEditions: String? = null,
    @param:Json(name = "subscription_skus") val subscriptionSkus: String? = null,
    @param:Json(name = "min_app_version") val minAppVersion: Int? = null,
    @param:Json(name = "max_app_version") val maxAppVersion: Int? = null,
    @param:Json(name = "min_android_version") val minAndroidVersion: Int? = null,
    @param:Json(name = "max_android_version") val maxAndroidVersion: Int? = null,
    @param:Json(name = "begin_timestamp") val beginTimestamp: Long = 0L,
    @param:Json(name = "end_timestamp") val endTimestamp: Long = 0L,
    @JvmField
    @param:Json(name = "dismissable") val dismissable: Boolean,
    @param:Json(name = "cooldown") val cooldown: Int,
)
