package app.size

import android.content.Context

/** Resolves a square size whose side is the longer edge of the device's screen. */
class ScreenSizeResolver(val context: Context) : app.size.SizeResolver {

    override suspend fun size(): Size {
        val metrics = context.resources.displayMetrics

        // The longer edge is used for both sides, so 1080x2400 gives 2400x2400 in either
        // orientation.
        val pixels = maxOf(metrics.widthPixels, metrics.heightPixels)
        val px = app.size.Dimension.Pixels(pixels)

        return Size(px, px)
    }

    override fun equals(other: Any?) = this === other ||
            other is app.size.ScreenSizeResolver && context == other.context

    override fun hashCode() = context.hashCode()
}
