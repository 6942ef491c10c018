/*
 * Finds the window that hosts the current Compose view and wraps it in a remembered
 * StatusBarController. It also supplies the scrim transform used to darken status bar colors.
 */
package app.systembars

import android.app.Activity
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.compositeOver

object SystemBarsProvider {

    /**
     * Black at 30% alpha; composited over white it gives about 70% gray.
     */
    val scrimColor = Color(0f, 0f, 0f, 0.3f, ColorSpaces.Srgb)
    val scrimTransform = ScrimTransform

    // Composites the translucent black scrim over the given color
    object ScrimTransform : (Color) -> Color {
        override fun invoke(it: Color): Color {
            return scrimColor.compositeOver(it)
        }
    }

    @Composable
    fun rememberSystemBarsController(): StatusBarController {
        val view = LocalView.current
        // A dialog's view parent provides the dialog's own window. Otherwise the activity window
        // is used, or null when no activity is in the context chain.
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
            activityWindow
        }
        // A new controller is made only when the view or the window changes.
        return remember(view, window) { StatusBarController(view, window) }
    }
}
