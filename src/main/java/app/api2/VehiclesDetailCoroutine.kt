/*
 * Binds city, vehicle and company ids to one vehiclesDetail request, exposed as a suspending
 * function; every invoke makes the request again.
 */
package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.VehiclesDetailResponse

class VehiclesDetailCoroutine(
    private val cityId: String,
    private val vehicleId: String,
    private val companyId: String,
) : suspend () -> VehiclesDetailResponse {
    override suspend operator fun invoke() = ApiService.create().vehiclesDetail(cityId, vehicleId, companyId)
}
