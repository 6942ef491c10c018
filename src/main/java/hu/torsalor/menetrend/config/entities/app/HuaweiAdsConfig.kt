package hu.torsalor.menetrend.config.entities.app

import moshi.Json
import moshi.JsonClass

/**
 * The only property has no default, so ad_unit_ids must be present and non-null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class HuaweiAdsConfig(
    @Json(name = "ad_unit_ids") val adUnitIds: Map<String, String>
)
