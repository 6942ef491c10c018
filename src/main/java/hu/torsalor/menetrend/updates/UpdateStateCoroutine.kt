/*
 * Refreshes the worker's progress notification on each state change, but posts it only while the
 * worker has requested foreground status.
 */
package hu.torsalor.menetrend.updates

import platform.compat.NotificationChannels

internal class UpdateStateCoroutine(
    private val worker: UpdateWorker,
    private val event: UpdateEvent,
) {
    operator fun invoke() {
        val notifier: UpdateNotifier = worker.notifier
        val state: UpdateState = (event as UpdateEvent.StateChanged).state
        // Only Downloading carries a percentage. Other states get -1, which selects the
        // indeterminate bar below.
        val progress: Int = (state as? UpdateState.Downloading)?.progressPercent ?: -1
        with(notifier) {
            // The builder lives on the notifier and is updated even when not posted, so a later
            // post shows the latest state.
            contentLazy.value.apply {
                setContentText(state.describe(context))
                // progress bar: maximum, current value, indeterminate
                when {
                    // A Downloading state whose own value is -1 also ends up indeterminate.
                    progress != -1 -> {
                        setProgress(100, progress, false)
                    }

                    else -> {
                        setProgress(100, 0, true)
                    }
                }
                setWhen(System.currentTimeMillis())
            }
            if (worker.foregroundRequested) {
                if (!notified) {
                    NotificationChannels.createChannels()
                    notified = true
                }
                val notification = contentLazy.value.build()
                // The same id on every call makes each state replace the previous one instead of
                // stacking.
                notificationManager.notify(3829, notification)
            }
        }
    }
}
