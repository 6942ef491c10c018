package app.departure

import androidx.compose.runtime.Composable
import app.theme.ThemeDefaults
import app.model3.BookingDetailsData
import app.departure.ComposeItemDelegate.ComposeViewHolder

/**
 * Composable function that wraps the actual block content inside
 * a theme.
 */
class ThemedContent(val details: BookingDetailsData, val holder: ComposeViewHolder) {
    @Composable
    operator fun invoke() {
        // MessageBlockContent reads MaterialTheme colors and ThemeDefaults.localColors, so it is
        // wrapped in AppTheme.
        ThemeDefaults.AppTheme {
            MessageBlockContent(details, holder)()
        }
    }
}
