/*
 * Hands each dispatched block to the scheduler field and ignores the context, so scheduler must be
 * assigned before the first dispatch or lateinit access throws.
 */
package app.dispatch

import app.coroutines.CoroutineContext
import app.flow.context.ExecutorBase

open class ExecutorDispatcher : ExecutorBase() {
    lateinit var scheduler: SelectionState

    final override fun dispatch(context: CoroutineContext, block: Runnable) {
        this.scheduler.submit(block)
    }

    final override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        this.scheduler.submit(block, lifo = true)
    }
}
