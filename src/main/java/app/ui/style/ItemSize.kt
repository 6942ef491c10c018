package app.ui.style

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The size a list row draws its badges and labels at.
 */
enum class ItemSize(val fontSize: TextUnit) {
    /**
     * The only size; badges and labels both take their font size from it.
     */
    Small(12.sp)
}
