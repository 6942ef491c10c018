/*
 * Holds the header height in pixels, its gradient brush, and an optional footer painter.
 */
package app.ads4

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.Painter

data class SecondaryBackgroundOptions(
    val headerHeightPx: Float,
    val headerGradient: Brush,
    val footerPainter: Painter?
)
