/*
 * Wraps a coroutine context as a scope whose close() cancels that context, passing null.
 */
package coroutinescope

import coroutines.CoroutineContext
import extensions.cancel
import app.flow.context.CoroutineScope

class AppScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {

    override fun close() {
        coroutineContext.cancel(null)
    }
}
