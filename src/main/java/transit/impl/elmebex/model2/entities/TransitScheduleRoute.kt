/*
 * Holds one route's schedule: a required route id and list of directions, with optional alert ids
 * defaulting to null.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitScheduleRoute(
    @Json(name = "routeId") val routeId: String,
    @Json(name = "alertIds") val alertIds: List<String>? = null,
    @Json(name = "directions") val directions: List<TransitRouteScheduleForDirection>
)
