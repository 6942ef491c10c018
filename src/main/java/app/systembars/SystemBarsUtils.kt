/*
 * Holds helpers for sizing views, scaling offsets, styling the status bar and reading a binder
 * from a parcel. measureContent resolves the width and then the height, and it yields a Size only
 * when both resolve.
 */
package app.systembars

import android.os.Parcel
import android.view.View
import app.size.Dimension
import app.size.Size
import app.size.ViewSizeResolver
import dynamic.RemoteObject

object SystemBarsUtils {

    fun measureContent(resolver: ViewSizeResolver): Size? {
        val view = resolver.view
        // Missing layout params count as -1, so the view's measured size is used instead.
        val width = view.layoutParams?.width ?: -1
        val height = view.layoutParams?.height ?: -1
        val subtractPadding = resolver.subtractPadding

        val widthResolved = resolveSize(width, view.width, if (subtractPadding) view.paddingLeft + view.paddingRight else 0)
        if (widthResolved != null) {
            return measureContent(view, widthResolved, height, subtractPadding)
        }
        return null
    }

    private fun measureContent(view: View, widthResolved: Dimension, height: Int, subtractPadding: Boolean): Size? {
        val heightResolved = resolveSize(height, view.height, if (subtractPadding) view.paddingTop + view.paddingBottom else 0)
        if (heightResolved != null) {
            return Size(widthResolved, heightResolved)
        }
        return null
    }

    fun resolveSize(paramSize: Int, measuredSize: Int, paddingSize: Int): Dimension? {
        return when {
            // WRAP_CONTENT (-2) gives Undefined. Otherwise a param of 300 with padding 20 gives
            // Pixels(280), and MATCH_PARENT (-1) with a measured 500 gives Pixels(480). The result
            // is null when neither size exceeds the padding.
            paramSize == -2 -> Dimension.Undefined
            paramSize - paddingSize > 0 -> Dimension.Pixels(paramSize - paddingSize)
            measuredSize - paddingSize > 0 -> Dimension.Pixels(measuredSize - paddingSize)
            else -> null
        }
    }

    /**
     * For example, offset 10, pivot 4, scale 2 and start 1 give 13.
     */
    fun scaleOffset(offset: Float, pivot: Float, scale: Float, startOffset: Float): Float {
        return (offset - pivot) * scale + startOffset
    }

    fun applyStatusBarStyle(
        styler: SystemBarsStyler,
        color: Long,
        lightContent: Boolean
    ) {
        styler.applyStyle(color, lightContent, SystemBarsProvider.scrimTransform)
    }

    /**
     * The parcel is recycled after reading and must not be used again.
     */
    fun Parcel.readInterface(): RemoteObject? {
        return RemoteObject.Stub.asInterface(readStrongBinder()).also { recycle() }
    }

}
