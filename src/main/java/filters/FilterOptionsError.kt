package filters

import app.api2.ApiResult

/**
 * A problem the mobility stations screen shows above its results, or instead of them when nothing
 * was found.
 */
sealed class FilterOptionsError {

    /** A request behind one of the sources failed. */
    data class ApiError(val failure: ApiResult.ApiFailure) : FilterOptionsError()

    /** Without the location permission the list can't be sorted by distance from the user. */
    object MissingLocationPermission : FilterOptionsError()
}
