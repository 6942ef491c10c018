package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The service area of a region: a box of latitudes and longitudes, edges included. Every field is required; the fields are plain Java fields for the Java callers.
 */
@JsonClass(generateAdapter = true)
data class LatLngBounds(
    @Json(name = "min_lat")
    @JvmField
    val minLatitude: Double,
    @Json(name = "min_lon")
    @JvmField
    val minLongitude: Double,
    @Json(name = "max_lat")
    @JvmField
    val maxLatitude: Double,
    @Json(name = "max_lon")
    @JvmField
    val maxLongitude: Double,
)
