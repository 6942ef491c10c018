/*
 * Holds AdMob ad settings from config JSON: a required publisher id and ad unit id map, and an
 * optional app id.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdmobAdsConfig(
    @Json(name = "publisher_id")
    val publisherId: String,

    @Json(name = "app_id")
    val appId: String?,

    @Json(name = "ad_unit_ids")
    val adUnitIds: Map<String, String>,
)
