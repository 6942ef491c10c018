/*
 * Response payload pairing ticketing locations with ticketing products, both non-null lists, read
 * from the JSON keys locations and products.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation
import hu.torsalor.menetrend.colibri.clover.model.TicketingProduct

@JsonClass(generateAdapter = true)
data class TicketingLocationsResponse(
    val locations: List<TicketingLocation>,
    val products: List<TicketingProduct>,
)
