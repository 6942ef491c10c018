/*
 * Turns an optional Android Drawable into a Compose Painter that is remembered for each drawable.
 * It also has a main-thread Handler that is built lazily on first access.
 */
package app.painters

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.ColorPainter

import painter.Painter
import colors.fromArgb
import util.lazySynchronized

import com.google.accompanist.drawablepainter.DrawablePainter
import com.google.accompanist.drawablepainter.EmptyPainter

/**
 * The Main thread handler.
 */
private val mainHandler by lazySynchronized(MainHandlerFactory)

/**
 * Creates the Main thread [Handler] for [mainHandler].
 */
private object MainHandlerFactory : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}

@Composable
fun rememberDrawablePainter(drawable: Drawable?): Painter {
    return remember(drawable) {
        // A null drawable gives an empty painter. A ColorDrawable becomes a flat ColorPainter
        // built from its ARGB int. Any other drawable is mutated first, so the painter does not
        // share drawing state with other users of the same resource.
        when (drawable) {
            null -> EmptyPainter
            is ColorDrawable -> ColorPainter(drawable.color.fromArgb())
            else -> DrawablePainter(drawable.mutate())
        }
    }
}
