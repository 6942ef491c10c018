package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.MobilityStationDetailsResponse

/**
 * The station code fills the details path. Nothing is requested until the object is invoked.
 */
class MobilityStationDetailsRequest(
    private val code: String
) : suspend () -> MobilityStationDetailsResponse {
    /**
     * Gets a service from ApiService.create() on every call; this class keeps no service instance.
     */
    override suspend operator fun invoke() = ApiService.create().mobilityStationDetails(code)
}
