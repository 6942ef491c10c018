package app.api2

class VehiclesDetailCoroutine(
    private val cityId: String,
    private val vehicleId: String,
    private val companyId: String,
) {
    /**
     * The three IDs are passed by position, so their order must match vehiclesDetail.
     */
    suspend operator fun invoke() = ApiService.create().vehiclesDetail(cityId, vehicleId, companyId)
}
