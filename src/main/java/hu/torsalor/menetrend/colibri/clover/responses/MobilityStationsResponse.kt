/*
 * Response wrapper holding a list of MobilityStation values under the JSON key items.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

@JsonClass(generateAdapter = true)
data class MobilityStationsResponse(
    val items: List<MobilityStation>,
)
