/*
 * Holds one region's JSON configuration. The feed id, service area and map position are required.
 * Theme, feature flags, transit API, information and banner settings fall back to a default or
 * null when absent.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.config.entities.common.LatLngBounds
import hu.torsalor.menetrend.config.entities.common.LatLngZoom

/**
 * DataForRegionJsonAdapter repeats these constructor defaults for absent keys, so a changed
 * default must also be changed there.
 */
@JsonClass(generateAdapter = true)
class DataForRegion(
    @Json(name = "default_feed_id")
    val defaultFeedId: String,

    @Json(name = "default_name_simplifier")
    val defaultNameSimplifier: String = "default",

    @Json(name = "default_service_area")
    val defaultServiceArea: LatLngBounds,

    @Json(name = "default_map_position")
    val defaultMapPosition: LatLngZoom,

    @Json(name = "theme")
    val theme: ThemeForRegion = ThemeForRegion(),

    @Json(name = "features")
    val features: FeaturesForRegion = FeaturesForRegion(),

    @Json(name = "transit_api")
    val transitApi: ElmeBexApiConfig?,

    @Json(name = "information_config")
    val informationConfig: InformationConfig = InformationConfig(),

    @Json(name = "announcement_banner")
    val announcementBanner: BannerConfig? = null,
)
