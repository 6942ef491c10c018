/*
 * Runs when a pending view-size request is cancelled and detaches its pre-draw listener. It falls
 * back to the view's current observer once the captured one is no longer alive.
 */
package app.size

import android.view.View
import android.view.ViewTreeObserver

internal class PreDrawCleanup<T : View>(
    private val resolver: ViewSizeResolver<T>,
    private val observer: ViewTreeObserver,
    private val listener: PreDrawListener<T>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            resolver.view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
}
