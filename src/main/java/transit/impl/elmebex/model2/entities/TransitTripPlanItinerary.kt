/*
 * Holds one planned itinerary for Moshi. startTime, endTime and legs must appear in the JSON,
 * while the other properties fall back to their declared defaults when absent.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTripPlanItinerary(
    @Json(name = "token") val token: String? = null,
    @Json(name = "startTime") val startTime: Long,
    @Json(name = "endTime") val endTime: Long,
    @Json(name = "walkDistance") val walkDistance: Double = 0.0,
    @Json(name = "legs") val legs: List<TransitTripPlanLeg>,
    @Json(name = "co2") val co2: TransitCO2Data? = null,
    @Json(name = "moreDataAvailable") val moreDataAvailable: Boolean = false
)
