package app.target

import android.graphics.drawable.Drawable

/**
 * Receives loading state changes for [Drawable]s that may be animated.
 */
interface DrawableTarget {
    /**
     * Called when the load starts.
     *
     * @param placeholder A [Drawable] to display in the view associated with this target until the load
     * finishes. May be `null`.
     */
    fun onLoadStarted(placeholder: Drawable?)

    /**
     * Called if the load fails.
     *
     * @param errorDrawable A [Drawable] to display in the view associated with this target. May be `null`.
     */
    fun onLoadFailed(errorDrawable: Drawable?)

    /**
     * Called when a load completes successfully.
     *
     * @param result The loaded drawable.
     */
    fun onResourceReady(result: Drawable?)


}
