/*
 * Immutable value for one step of a leg: its latitude and longitude, plus an optional upcoming
 * distance, instruction icon, instruction text and warning text. Absent optional values fall back
 * to 0.0 or null.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleItineraryStep(
    @JvmField
    @Json(name = "latitude") val latitude: Double,
    @JvmField
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "upcomingDistance") val upcomingDistance: Double = 0.0,
    @Json(name = "instructionIcon") val instructionIcon: String? = null,
    @JvmField
    @Json(name = "instructionText") val instructionText: String? = null,
    @Json(name = "warningText") val warningText: String? = null,
)
