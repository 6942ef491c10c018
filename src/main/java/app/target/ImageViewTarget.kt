package app.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.drawable.DrawableHolder

/**
 * A [ViewTarget] for displaying [Drawable]s in [ImageView]s.
 * Starts animating Drawables on [DefaultLifecycleObserver.onStart] and stops animation on
 * [DefaultLifecycleObserver.onStop].
 *
 */
class ImageViewTarget
/**
 * @param imageView The [ImageView] this Target will use.
 */(
    val imageView: ImageView) : ViewTarget<View?>, DrawableHolder, DefaultLifecycleObserver {
    var started = false

    /**
     * Sets [placeholder] on the [ImageView].
     */
    override fun onLoadStarted(placeholder: Drawable?) {
        setResource(placeholder)
    }

    /**
     * Sets [errorDrawable] on the [ImageView].
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        setResource(errorDrawable)
    }

    /**
     * Sets [result] on the [ImageView].
     */
    override fun onResourceReady(result: Drawable?) {
        setResource(result)
    }

    /**
     * Returns the [Drawable] currently on the [ImageView].
     */
    override fun getDrawable(): Drawable? {
        return imageView.drawable
    }

    // Two targets are equal when they wrap the same ImageView, so a new target for a view matches
    // the earlier one for that view.
    override fun equals(other: Any?): Boolean {
        return this === other || other is ImageViewTarget && imageView == other.imageView
    }

    override fun hashCode(): Int {
        return imageView.hashCode()
    }

    override val view: View?
        get() = imageView

    // The lifecycle callbacks drive animation: start resumes the current drawable and stop pauses
    // it.
    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimationState()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimationState()
    }

    fun updateAnimationState() {
        // Drawables that are not Animatable are left alone.
        val animatable = imageView.drawable as? Animatable ?: return
        if (started) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun setResource(resource: Drawable?) {
        // The animation of the outgoing drawable is stopped before it is replaced, so it does not
        // keep running once it is no longer shown.
        val animatable = imageView.drawable as? Animatable
        animatable?.stop()
        imageView.setImageDrawable(resource)
        // The new drawable starts animating only if the lifecycle is started; otherwise it is
        // stopped.
        updateAnimationState()
    }

}
