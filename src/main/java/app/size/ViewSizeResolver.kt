/*
 * Measures the view at once when it can. Otherwise it suspends and registers a PreDrawListener
 * that resumes the coroutine with the first measurable size. Cancelling the coroutine removes that
 * listener through PreDrawCleanup.
 */
package app.size

import android.view.View
import app.systembars.SystemBarsUtils
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resolves the size of [view]. If it cannot be measured yet, waits for the next pre-draw pass
 * in which it can.
 */
class ViewSizeResolver<T : View>(
    override val view: T,
    val subtractPadding: Boolean
) : ViewResolver<T> {

    override suspend fun size(): Size {

        // A non-null result is returned without waiting for a draw pass.
        val cached = SystemBarsUtils.measureContent(this)
        if (cached != null) {
            return cached
        }

        return suspendCancellableCoroutine { continuation ->
            val observer = view.viewTreeObserver
            val preDrawListener =
                app.size.PreDrawListener(resolver = this, observer = observer, continuation = continuation)
            observer.addOnPreDrawListener(preDrawListener)

            continuation.invokeOnCancellation(
                app.size.PreDrawCleanup<T>(
                    resolver = this,
                    observer = observer,
                    listener = preDrawListener
                )
            )
        }
    }

    /**
     * Resolvers for the same view with the same padding flag are equal.
     */
    override fun equals(other: Any?) = this === other ||
            other is app.size.ViewSizeResolver<*> && view == other.view && subtractPadding == other.subtractPadding

    override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()
}
