/*
 * Lets callers style a system bar without knowing the window behind it.
 */
package app.systembars

import androidx.compose.ui.graphics.Color

interface SystemBarsStyler {
    fun applyStyle(color: Long, lightContent: Boolean, transformColorForLightContent: (Color) -> Color)
}
