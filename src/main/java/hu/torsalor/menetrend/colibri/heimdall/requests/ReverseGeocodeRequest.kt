/*
 * Carries the body of a reverse geocoding call: a required latitude and longitude as doubles, plus
 * an optional session id and telemetry object.
 */
package hu.torsalor.menetrend.colibri.heimdall.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry

@JsonClass(generateAdapter = true)
data class ReverseGeocodeRequest(
    @Json(name = "session_id")
    val sessionId: String?,

    @Json(name = "lat")
    val lat: Double,
    @Json(name = "lon")
    val lon: Double,

    @Json(name = "telemetry")
    val telemetry: Telemetry?
)
