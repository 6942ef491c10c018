/*
 * A coroutine scope built from the given dispatcher and its own Job, so cancelling job cancels
 * every coroutine launched in this scope.
 */
package app.intents

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class DispatcherScope(private val dispatcher: CoroutineDispatcher) : CoroutineScope {

    @JvmField
    val job = Job()

    /**
     * The context is rebuilt on each read, but it always combines the same job and dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher
}
