/*
 * Request body for a station subscription change, carrying station, device, subscription type and
 * threshold under the snake_case JSON keys declared below.
 */
package hu.torsalor.menetrend.colibri.clover.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateMobilityStationSubscriptionRequest(
    @Json(name = "id") val stationId: Long,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "subscription_type") val subscriptionType: String,
    @Json(name = "threshold") val threshold: Int,
)
