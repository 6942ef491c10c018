/*
 * Immutable value for one leg of a trip: its mode, start and end times, distance, an optional
 * encoded geometry and its list of steps.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleItineraryLeg(
    @JvmField
    @Json(name = "mode") val mode: String,
    @Json(name = "startTime") val startTime: Long,
    @Json(name = "endTime") val endTime: Long,
    @Json(name = "distance") val distance: Double,
    @JvmField
    @Json(name = "geometry") val geometry: EncodedGeometry? = null,
    @JvmField
    @Json(name = "steps") val steps: List<SimpleItineraryStep>,
)
