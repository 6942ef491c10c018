package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString

@JsonClass(generateAdapter = true)
data class OverlayConfig(
    @Json(name = "token") val token: String,
    @Json(name = "summary") val summary: LocalizedString,
    @Json(name = "details_label") val detailsLabel: LocalizedString? = null,
    @Json(name = "dismiss_label") val dismissLabel: LocalizedString? = null,
    @Json(name = "details_url") val detailsUrl: LocalizedString,
    @Json(name = "image_url") val imageUrl: LocalizedString? = null,
    @Json(name = "background_color") val backgroundColor: String,
    @Json(name = "text_color") val textColor: String,
    @Json(name = "dismiss_background_color") val dismissBackgroundColor: String,
    @Json(name = "dismiss_text_color") val dismissTextColor: String,
    @Json(name = "details_background_color") val detailsBackgroundColor: String,
    @Json(name = "details_text_color") val detailsTextColor: String,
    @Json(name = "app_editions") val appEditions: String? = null,
    @Json(name = "subscription_skus") val subscriptionSkus: String? = null,
    @Json(name = "min_app_version") val minAppVersion: Int? = null,
    @Json(name = "max_app_version") val maxAppVersion: Int? = null,
    @Json(name = "min_android_version") val minAndroidVersion: Int? = null,
    @Json(name = "max_android_version") val maxAndroidVersion: Int? = null,
    @Json(name = "begin_timestamp") val beginTimestamp: Long = 0,
    @Json(name = "end_timestamp") val endTimestamp: Long = 0,
    @Json(name = "dismissable") val isDismissable: Boolean,
    @Json(name = "cooldown") val cooldown: Int
)
