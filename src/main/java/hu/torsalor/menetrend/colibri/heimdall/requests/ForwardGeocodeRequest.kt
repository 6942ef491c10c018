/*
 * Carries the body of a forward geocoding call: a required address text, plus an optional session
 * id, bounds text and telemetry object, each under a snake_case JSON name.
 */
package hu.torsalor.menetrend.colibri.heimdall.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry

@JsonClass(generateAdapter = true)
data class ForwardGeocodeRequest(
    @Json(name = "session_id")
    val sessionId: String?,

    @Json(name = "address")
    val address: String,
    @Json(name = "bounds")
    val bounds: String?,

    @Json(name = "telemetry")
    val telemetry: Telemetry?
)
