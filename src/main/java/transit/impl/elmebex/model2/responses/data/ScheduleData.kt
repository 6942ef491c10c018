/*
 * Holds a schedule response body: the shared references together with one schedule entry. Both
 * properties are required.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import transit.TransitData
import transit.impl.elmebex.model2.entities.TransitSchedule
import transit.impl.elmebex.model2.responses.TransitReferences

@JsonClass(generateAdapter = true)
data class ScheduleData(
    @Json(name = "references")
    val references: TransitReferences,

    @Json(name = "entry")
    val entry: TransitSchedule
) : TransitData
