/*
 * Sends every block to the scheduler of IoDispatcher.instance, flagged as blocking, with lifo set
 * only for yields. limitedParallelism validates the limit and returns this dispatcher, or a named
 * wrapper, once the limit reaches MAX_PARALLELISM.
 */
package app.dispatch

import app.checks.ParallelismChecks
import app.coroutines.CoroutineContext
import app.flow.context.BaseDispatcher
import app.scheduling.LimitedParallelismDispatcher

object IoDispatcher2 : BaseDispatcher() {

    final override fun dispatch(context: CoroutineContext, block: Runnable) {
        IoDispatcher.instance.scheduler.submit(block, blocking = true, lifo = false)
    }

    final override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        IoDispatcher.instance.scheduler.submit(block, blocking = true, lifo = true)
    }

    final override fun limitedParallelism(parallelism: Int, name: String?): BaseDispatcher {
        ParallelismChecks.checkParallelism(parallelism);

        // Below MAX_PARALLELISM the base class builds the limited dispatcher; at or above it, only
        // a non-null name produces a wrapper.
        return if (parallelism >= MAX_PARALLELISM) {
            name?.let { LimitedParallelismDispatcher(this, it) } ?: this
        } else {
            super.limitedParallelism(parallelism, name)
        }
    }

    final override fun toString() = "Dispatchers.IO"
}
