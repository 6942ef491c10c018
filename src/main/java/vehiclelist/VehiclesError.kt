package vehiclelist

import app.api2.ApiResult

/**
 * A problem the vehicle list shows above its rows, or instead of them when no vehicle is left.
 */
sealed class VehiclesError {
    /** The device has no network connection. */
    object Offline : VehiclesError()

    /** The vehicle list request failed. */
    data class Failed(val failure: ApiResult.ApiFailure) : VehiclesError()
}
