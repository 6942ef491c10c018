/*
 * Groups the ad settings from config JSON: a required AdMob section and optional Huawei and
 * experiments sections.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsConfig(
    @Json(name = "admob")
    val admob: AdmobAdsConfig,

    @Json(name = "huawei")
    val huawei: HuaweiAdsConfig?,

    @Json(name = "experiments")
    val experiments: ExperimentsConfig?,
)
