/*
 * Exposes the vehiclesList request for one stored city id as a suspending function returning
 * VehiclesListResponse.
 */
package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.VehiclesListResponse

class VehiclesListCoroutine(private val cityId: String) : suspend () -> VehiclesListResponse {
    override suspend operator fun invoke() = ApiService.create().vehiclesList(cityId)
}
