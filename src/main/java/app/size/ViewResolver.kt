package app.size

import android.view.View

/** A [SizeResolver] bound to a [View]. */
interface ViewResolver<out T : View> : SizeResolver {
    /**
     * The view whose measurements back the resolved size.
     */
    val view: T
}
