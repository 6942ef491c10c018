/*
 * Holds one required vehicle detail record, found under the JSON key item.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails

@JsonClass(generateAdapter = true)
data class VehiclesDetailResponse(
    val item: VehicleDetails
)
