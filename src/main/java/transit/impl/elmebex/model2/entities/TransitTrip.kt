/*
 * Holds a trip record for Moshi: only id is required, while bikesAllowed and wheelchairAccessible
 * become false, and the other fields null, when their JSON keys are absent.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTrip(
    @Json(name = "id") val id: String,
    @Json(name = "routeId") val routeId: String? = null,
    @Json(name = "bikesAllowed") val bikesAllowed: Boolean = false,
    @Json(name = "wheelchairAccessible") val wheelchairAccessible: Boolean = false,
    @Json(name = "firstDoorBoarding") val firstDoorBoarding: Boolean? = null,
    @Json(name = "tripHeadsign") val tripHeadsign: String? = null,
)
