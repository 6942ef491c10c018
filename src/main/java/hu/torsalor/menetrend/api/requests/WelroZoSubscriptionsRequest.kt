/*
 * Holds the JSON body that pairs a device id with a list of route ids.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelroZoSubscriptionsRequest(
        @Json(name = "device_id") val deviceId: String,
        @Json(name = "route_ids") val routeIds: List<String>
)
