/*
 * Holds an arrivals-and-departures response body: the shared references together with a single
 * entry. Both are required and neither may be null.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import transit.TransitData
import transit.impl.elmebex.model2.entities.TransitArrivalsAndDepartures
import transit.impl.elmebex.model2.responses.TransitReferences

@JsonClass(generateAdapter = true)
data class ArrivalsAndDeparturesData(
    @Json(name = "references")
    val references: TransitReferences,

    @Json(name = "entry")
    val entry: TransitArrivalsAndDepartures
) : TransitData
