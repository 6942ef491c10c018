package warnings

import app.api2.ApiResult

/**
 * A problem the vehicle details sheet shows above details it already has.
 */
sealed class VehicleWarning {
    /** A refresh failed; the details shown are those of the last good answer. */
    data class Failed(val failure: ApiResult.ApiFailure) : VehicleWarning()
}
