package app.errors

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.api2.ApiResult
import hu.torsalor.menetrend.R

/**
 * The text a screen shows for a failed Colibri request. The backend's own message is shown where
 * it sent one, since it says more than any generic text; otherwise the kind of failure picks it.
 */
@Composable
fun errorMessage(failure: ApiResult.ApiFailure): String = when (failure) {
    is ApiResult.ApiFailure.ConnectionFailure -> stringResource(R.string.exception_connection_timed_out)
    is ApiResult.ApiFailure.HttpFailure.NetworkFailure -> stringResource(R.string.exception_no_active_connection)
    is ApiResult.ApiFailure.HttpFailure.ErrorResponseFailure -> failure.error.message ?: stringResource(R.string.generic_error)
    is ApiResult.ApiFailure.UnexpectedFailure -> stringResource(R.string.generic_error)
}
