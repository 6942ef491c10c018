/*
 * Sealed UI state, in which ApiError is a data class wrapping an ApiResult.Error.
 */
package app.state

import app.api2.ApiResult

internal sealed class UiState {
    data class ApiError(val error: ApiResult.Error) : UiState()
}
