package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.MobilityStationsResponse

/**
 * It holds only the city id, so the same instance can be invoked again for a reload.
 */
class MobilityStationsListCoroutine(
    private val cityId: String
) : suspend () -> MobilityStationsResponse {
    /**
     * Gets a service from ApiService.create() on every call; this class keeps no service instance.
     */
    override suspend operator fun invoke() = ApiService.create().mobilityStationsList(cityId)
}
