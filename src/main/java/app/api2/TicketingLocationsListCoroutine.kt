package app.api2

class TicketingLocationsListCoroutine(
    private val cityId: String
) {
    /**
     * Gets a service from ApiService.create() on every call; this class keeps no service instance.
     */
    suspend operator fun invoke() = ApiService.create().ticketingLocationsList(cityId)
}
