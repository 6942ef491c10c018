/*
 * Reacts to UpdateEvent values from an UpdateWorker by running each case on Dispatchers.Main and
 * suspending the caller until that work ends. Started prepares notification channels, clears one
 * notification, records analytics and may post the worker's progress notification. StateChanged
 * and Finished are passed, with the worker, to UpdateStateCoroutine and
 * PostUpdateNotificationCoroutine.
 */
package app.updates

import analytics.Analytics
import androidx.core.app.NotificationManagerCompat
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.updates.UpdateEvent
import hu.torsalor.menetrend.updates.UpdateWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import hu.torsalor.menetrend.updates.PostUpdateNotificationCoroutine
import hu.torsalor.menetrend.updates.UpdateStateCoroutine
import platform.compat.NotificationChannels

/**
 * Handles the update events of an [UpdateWorker] on the main thread.
 */
class UpdateWorkerEventHandler(val worker: UpdateWorker) : UpdateEventHandler {

    /**
     * The when is the expression body, so the value of the chosen withContext block is what this
     * function returns.
     */
    override suspend fun onUpdateEvent(event: UpdateEvent) = when (event) {
        is UpdateEvent.Started -> withContext(Dispatchers.Main) {
            val notifier = worker.notifier
            // Notification channels are created once, before the first notification call
            if (!notifier.notified) {
                NotificationChannels.createChannels()
                notifier.notified = true
            }
            notifier.notificationManager.cancel(3830)
            Analytics.logPushNotificationEvent("push_received", "update_in_progress")
            val app = App.getInstance()
            val nmc = NotificationManagerCompat.from(app)
            // When the user has turned notifications off, the blocked state is recorded and a
            // second event is logged, but the handling goes on.
            if (!nmc.areNotificationsEnabled()) {
                Analytics.setNotificationsBlocked(true)
                Analytics.logPushNotificationEvent("push_blocked", "update_in_progress")
            }
            // Notification 3829 is posted only when the worker requested foreground work. The
            // channel guard is checked again on the notifier read here before notify is called.
            if (worker.foregroundRequested) {
                val progressNotifier = worker.notifier
                if (!progressNotifier.notified) {
                    NotificationChannels.createChannels()
                    progressNotifier.notified = true
                }
                val notification = progressNotifier.notification
                progressNotifier.notificationManager.notify(3829, notification)
            }
        }
        is UpdateEvent.StateChanged -> withContext(Dispatchers.Main) { UpdateStateCoroutine(worker, event)() }
        is UpdateEvent.Finished -> withContext(Dispatchers.Main) { PostUpdateNotificationCoroutine(worker, event)() }
    }
}
