/*
 * Turns a ticketing-locations lookup for one city into a suspend () -> TicketingLocationsResponse,
 * so it can go wherever a suspending supplier is expected.
 */
package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.TicketingLocationsResponse

class TicketingLocationsListCoroutine(
    private val cityId: String
) : suspend () -> TicketingLocationsResponse {
    override suspend operator fun invoke() = ApiService.create().ticketingLocationsList(cityId)
}
