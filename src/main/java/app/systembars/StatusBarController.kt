/*
 * Sets the status bar color and icon appearance of a window, and changes nothing when there is no
 * window. The insets controller is created once per controller.
 */
package app.systembars

import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

class StatusBarController(
    val view: View,
    val window: Window?
) : SystemBarsStyler {

    val insetsController = window?.let { WindowCompat.getInsetsController(it, view) }

    override fun applyStyle(
        color: Long,
        lightContent: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // Light content sets isAppearanceLightStatusBars, and reading it back below shows whether
        // the bar accepted the change.
        insetsController?.isAppearanceLightStatusBars = lightContent

        // Transforms the color when light content was requested but the bars could not be switched to it
        window?.statusBarColor = Color((
            if (lightContent && (insetsController == null || !insetsController.isAppearanceLightStatusBars)) {
                transformColorForLightContent(Color(color.toULong())).value.toLong()
            } else {
                color
            }
        ).toULong()).toArgb()
    }
}
