/*
 * Holds a trip plan as a from stop, a to stop and a list of itineraries; all three are required
 * and have no defaults.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class TransitTripPlan(
    @Json(name = "from")
    val from: TransitTripPlanStop,

    @Json(name = "to")
    val to: TransitTripPlanStop,

    @Json(name = "itineraries")
    val itineraries: List<TransitTripPlanItinerary>
)
