package app.target

import android.view.View

/**
 * A [DrawableTarget] that displays images in a [View].
 *
 * @param T The type of [View] this target displays into.
 */
interface ViewTarget<T : View?> : DrawableTarget {
    /**
     * Returns the [View] this target displays into.
     */
    val view: T?
}
