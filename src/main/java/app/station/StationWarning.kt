package app.station

import app.api2.ApiResult

/**
 * A problem the mobility station sheet shows above the station it already has, or instead of it
 * when nothing could be loaded.
 */
sealed class StationWarning {

    /** The station request failed. */
    data class Failure(val error: ApiResult.ApiFailure) : StationWarning()

    /** Without the location permission the sheet can't offer planning from the user's place. */
    object MissingPermission : StationWarning()
}
