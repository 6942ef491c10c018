package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A map position: the centre and zoom level that a region's map opens at. Every field is required; the fields are plain Java fields for the Java callers.
 */
@JsonClass(generateAdapter = true)
data class LatLngZoom(
    @Json(name = "lat")
    @JvmField
    val latitude: Double,
    @Json(name = "lon")
    @JvmField
    val longitude: Double,
    @Json(name = "zoom")
    @JvmField
    val zoom: Double,
)
