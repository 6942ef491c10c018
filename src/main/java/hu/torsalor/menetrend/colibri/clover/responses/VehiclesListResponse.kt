/*
 * Holds the required list of vehicles, found under the JSON key items.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem

@JsonClass(generateAdapter = true)
data class VehiclesListResponse(
    val items: List<VehicleListItem>
)
