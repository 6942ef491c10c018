package app.api2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import hu.torsalor.menetrend.R

/**
 * The message a screen shows for a failed API call: a call that never reached the server reads as
 * being offline, any other failure as data that could not be loaded.
 */
@Composable
fun ErrorMessages(failure: ApiResult.ApiFailure): String = when (failure) {
    is ApiResult.ApiFailure.ConnectionFailure,
    is ApiResult.ApiFailure.HttpFailure.NetworkFailure -> stringResource(R.string.network_offline_error)
    else -> stringResource(R.string.error_loading_data)
}
