/*
 * On each pre-draw pass, tries to measure the view. On the first success it unregisters itself and
 * resumes the waiting coroutine with that size.
 */
package app.size

import android.view.View
import android.view.ViewTreeObserver
import app.systembars.SystemBarsUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class PreDrawListener<T : View>(
    private val resolver: ViewSizeResolver<T>,
    private val observer: ViewTreeObserver,
    private val continuation: CancellableContinuation<Size>
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * Keeps the continuation from being resumed twice if another pass arrives before the removal
     * takes effect.
     */
    private var done: Boolean = false

    override fun onPreDraw(): Boolean {
        val size = SystemBarsUtils.measureContent(resolver)
        if (size != null) {
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            } else {
                resolver.view.viewTreeObserver.removeOnPreDrawListener(this)
            }

            if (!done) {
                done = true
                continuation.resume(size)
            }
        }

        // Always returns true, so the draw pass goes ahead.
        return true
    }
}
