package app.alerts

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.errors.errorMessage
import app.warnings.ErrorText
import filters.FilterOptionsError
import hu.torsalor.menetrend.R

/**
 * One notice row above the mobility stations list: a failed source request, or the missing
 * location permission that keeps the list from being sorted by distance. The whole row is a
 * button; the screen passes the action that offers the fix (the location permission flow).
 */
@Composable
fun AlertItemContent(notice: FilterOptionsError, onClick: () -> Unit) {
    // This when has no else, so a new kind of notice must get its text here.
    val text = when (notice) {
        is FilterOptionsError.ApiError -> errorMessage(notice.failure)
        FilterOptionsError.MissingLocationPermission -> stringResource(R.string.title_location_permission)
    }
    // The same onClick serves both kinds of notice.
    ErrorText(null, text, onClick)
}
