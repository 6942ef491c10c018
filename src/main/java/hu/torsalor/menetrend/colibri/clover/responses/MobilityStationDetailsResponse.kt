/*
 * Response wrapper holding a single MobilityStation under the JSON key item.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

@JsonClass(generateAdapter = true)
data class MobilityStationDetailsResponse(
    val item: MobilityStation,
)
