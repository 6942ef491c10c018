package colors

import android.graphics.Color
import app.transit.data.RouteBadge
import androidx.core.graphics.ColorUtils as CoreColorUtils

/**
 * Colour helpers for route tags, route lines and map markers. Colours are packed ARGB ints, as
 * Android views and paints take them.
 */
object ColorUtils {

    /**
     * The route's own colour with its alpha replaced, e.g. 255 for a line on the map or 240 for
     * the background of a route tag.
     */
    @JvmStatic
    fun getRouteColor(route: RouteBadge, alpha: Int): Int {
        return withAlpha(route.color, alpha)
    }

    /**
     * color with its alpha byte replaced by alpha, which must lie in 0..255.
     */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int {
        // setAlphaComponent throws on alpha outside 0..255.
        return CoreColorUtils.setAlphaComponent(color, alpha)
    }

    /**
     * Black on light colours and white on dark ones, so text stays readable on a panel of the
     * given colour.
     */
    @JvmStatic
    fun textColor(backgroundColor: Int): Int {
        // Luminance runs from 0 for black to 1 for white; exactly 0.5 still gets white text.
        return if (CoreColorUtils.calculateLuminance(backgroundColor) > 0.5) Color.BLACK else Color.WHITE
    }

    /**
     * A darker shade of color, used to outline a marker drawn in color itself.
     */
    @JvmStatic
    fun darken(color: Int): Int {
        // Blends a quarter of the way to black: each colour channel scales by 0.75, so 200 becomes
        // 150, and an opaque colour stays opaque.
        return CoreColorUtils.blendARGB(color, Color.BLACK, 0.25f)
    }
}
