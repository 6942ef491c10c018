/*
 * Runs a callback for a token ninety minutes after it is scheduled, unless it is cancelled first.
 * A lock-guarded map links each pending token to its posted runnable. schedule adds an entry,
 * cancel removes it and unposts the runnable, and the runnable removes its own entry before
 * calling back.
 */
package app.scheduling

import tasks.RunnableScheduler
import tasks.TaskCallback
import tasks.TaskToken

import java.util.concurrent.TimeUnit

internal class DelayedRunnableScheduler(
    private val scheduler: RunnableScheduler,
    private val callback: TaskCallback
) {
    private val lock = Any()
    private val pendingTasks = mutableMapOf<TaskToken, Runnable>()

    /**
     * 90 minutes is 5,400,000 ms.
     */
    private val delayMillis = TimeUnit.MINUTES.toMillis(90)

    fun schedule(token: TaskToken) {
        val runnable = DelayedTask(this, token)
        synchronized(lock) {
            pendingTasks[token] = runnable
        }
        scheduler.postDelayed(runnable, delayMillis)
    }

    fun cancel(token: TaskToken) {
        // An unknown or already fired token finds no entry, so nothing is removed from the
        // scheduler.
        synchronized(lock) { pendingTasks.remove(token) }?.let(scheduler::remove)
    }

    private class DelayedTask(
        private val scheduler: DelayedRunnableScheduler,
        private val token: TaskToken
    ) : Runnable {
        override fun run() {
            with(scheduler) {
                // The entry is dropped before the callback runs, so a cancel from inside the
                // callback finds nothing to unpost.
                synchronized(lock) { pendingTasks.remove(token) }
                callback(token)
            }
        }
    }
}
