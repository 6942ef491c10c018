/*
 * Holds one direction's schedule: groups keyed by string, plus a flat list of stop times, both
 * required.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitRouteScheduleForDirection(
    @Json(name = "groups") val groups: Map<String, TransitScheduleGroup>,
    @Json(name = "stopTimes") val stopTimes: List<TransitScheduleStopTime>
)
