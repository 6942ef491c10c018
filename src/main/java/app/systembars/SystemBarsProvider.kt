package app.systembars

import android.app.Activity
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import colorspace.ColorSpaceSet
import colorutil.ColorOps
import graphics.PackedColor

object SystemBarsProvider {

    /**
     * Black at 30% alpha, so compositing scales an opaque color's channels to 70%.
     */
    val scrimColor = ColorOps.color(0f, 0f, 0f, 0.3f, ColorSpaceSet.defaultSpace)
    val scrimTransform = ScrimTransform

    // Composites the translucent black scrim over the given color
    object ScrimTransform : (PackedColor) -> PackedColor {
        override fun invoke(it: PackedColor): PackedColor {
            return PackedColor(ColorOps.compositeOver(scrimColor, it.value))
        }
    }

    @Composable
    fun rememberSystemBarsController(): StatusBarController {
        val view = LocalView.current
        // A dialog has its own window, and that window is styled instead of the activity's.
        val window = (view.parent as? DialogWindowProvider)?.window ?: run {
            // Unwraps the context until the hosting activity is found
            var context = view.context
            var activityWindow: Window? = null
            while (true) {
                when (context) {
                    is Activity -> {
                        activityWindow = context.window
                        break
                    }
                    is ContextWrapper -> context = context.baseContext
                    else -> break
                }
            }
            // Null when no Activity is found in the wrapper chain, and the controller then changes
            // nothing.
            activityWindow
        }
        // A new controller is built only when the view or window changes.
        return remember(view, window) { StatusBarController(view, window) }
    }
}
