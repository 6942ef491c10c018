package app.departure

import androidx.compose.runtime.Composable
import app.theme.localColors
import app.theme.AppTheme
import app.model3.BookingDetailsData
import app.departure.ComposeItemDelegate.ComposeViewHolder

/**
 * Composable function that wraps the actual block content inside
 * a theme.
 */
class ThemedContent(val details: BookingDetailsData, val holder: ComposeViewHolder) {
    @Composable
    operator fun invoke() {
        // MessageBlockContent reads MaterialTheme colors and localColors, so it is
        // wrapped in AppTheme.
        AppTheme {
            MessageBlockContent(details, holder)()
        }
    }
}
