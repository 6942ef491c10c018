/*
 * Holds a trip-details response body: the shared references together with one trip-details entry.
 * Both properties are required and non-null.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import transit.TransitData
import transit.impl.elmebex.model2.entities.TransitTripDetails
import transit.impl.elmebex.model2.responses.TransitReferences

@JsonClass(generateAdapter = true)
data class TripDetailsData(
    @Json(name = "references")
    val references: TransitReferences,

    @Json(name = "entry")
    val entry: TransitTripDetails
) : TransitData
