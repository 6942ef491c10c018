package app.api2

import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry
import hu.torsalor.menetrend.colibri.heimdall.requests.ReverseGeocodeRequest

/**
 * Holds a query, coordinates and telemetry, and on each suspending invoke packs them into a
 * ReverseGeocodeRequest and sends it with reverseGeocode on the service from ApiService.create().
 */
class ReverseGeocodeCoroutine(
    private val query: String,
    private val latitude: Double,
    private val longitude: Double,
    private val telemetry: Telemetry
) {
    suspend operator fun invoke() = ApiService.create().reverseGeocode(
        ReverseGeocodeRequest(
            query,
            latitude,
            longitude,
            telemetry
        )
    )
}
