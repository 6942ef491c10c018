/*
 * Holds a vehicle-positions response body: the shared references together with a list of vehicles.
 * Both are required, though the list may be empty.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import transit.TransitData
import transit.impl.elmebex.model2.entities.TransitVehicle
import transit.impl.elmebex.model2.responses.TransitReferences

@JsonClass(generateAdapter = true)
data class VehiclePositionsData(
    @Json(name = "references")
    val references: TransitReferences,

    @Json(name = "list")
    val list: List<TransitVehicle>
) : TransitData
