package transit.impl.elmebex.model2.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import transit.impl.elmebex.model2.entities.TransitAgency
import transit.impl.elmebex.model2.entities.TransitAlert
import transit.impl.elmebex.model2.entities.TransitRoute
import transit.impl.elmebex.model2.entities.TransitStop
import transit.impl.elmebex.model2.entities.TransitTrip

/**
 * Contains entities referenced by other entities.
 */
@JsonClass(generateAdapter = false)
data class TransitReferences(
    /**
     * A map of [TransitAgency]s.
     */
    @Json(name = "agencies")
    val agencies: Map<String, TransitAgency>,

    /**
     * A map of [TransitRoute]s.
     */
    @Json(name = "routes")
    val routes: Map<String, TransitRoute>,

    /**
     * A map of [TransitStop]s.
     */
    @Json(name = "stops")
    val stops: Map<String, TransitStop>,

    /**
     * A map of [TransitTrip]s.
     */
    @Json(name = "trips")
    val trips: Map<String, TransitTrip>,

    /**
     * A map of [TransitAlert]s.
     */
    @Json(name = "alerts")
    val alerts: Map<String, TransitAlert>
)
