/*
 * Request body naming a station and a device, written by Moshi under the JSON keys id and
 * device_id.
 */
package hu.torsalor.menetrend.colibri.clover.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteMobilityStationSubscriptionRequest(
    @Json(name = "id") val stationId: Long,
    @Json(name = "device_id") val deviceId: String,
)
