package colors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Compose colours for Java drawers. Java sees a Compose Color as its packed long and can't call
 * Color's mangled members, so these take and give the long.
 */
object ColorFactory {

    /** The colour as a packed ARGB int, as an Android paint takes it. */
    @JvmStatic
    fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()

    /** The colour with its alpha replaced (Color.copy(alpha = alpha)). */
    @JvmStatic
    fun copy(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
