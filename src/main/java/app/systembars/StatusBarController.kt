package app.systembars

import android.view.View
import android.view.Window
import colorutil.ColorOps
import graphics.PackedColor
import insets.InsetsControllerWrapper

class StatusBarController(
    val view: View,
    val window: Window?
) : SystemBarsStyler {

    /**
     * Null exactly when window is null, and then applyStyle changes nothing.
     */
    val insetsController = window?.let { InsetsControllerWrapper(view, it) }

    override fun applyStyle(
        color: Long,
        lightContent: Boolean,
        transformColorForLightContent: (PackedColor) -> PackedColor
    ) {
        // Must run before the check below, which reads back whether the switch took effect.
        insetsController?.impl?.setLightStatusBars(lightContent)

        // Transforms the color when light content was requested but the bars could not be switched to it
        window?.statusBarColor = ColorOps.toArgb(
            if (lightContent && (insetsController == null || !insetsController.impl.isLightStatusBars())) {
                transformColorForLightContent(PackedColor(color)).value
            } else {
                color
            }
        )
    }
}
