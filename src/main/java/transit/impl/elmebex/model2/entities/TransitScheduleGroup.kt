/*
 * Describes a schedule group: a required id plus optional headsign and description text, both
 * defaulting to null.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitScheduleGroup(
    @Json(name = "groupId") val groupId: String,
    @Json(name = "headsign") val headsign: String? = null,
    @Json(name = "description") val description: String? = null
)
