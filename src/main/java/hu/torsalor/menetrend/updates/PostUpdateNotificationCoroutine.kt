/*
 * Turns the final result of an update run into one status notification, or cancels it when nothing
 * should be shown. The worker's notifier supplies the context, the notification manager and a
 * notified flag that makes sure channels exist before posting. Whether anything is shown depends
 * on system and channel permissions, on who started the check and on whether an update is running.
 * The result type picks the text and the tap action, and each outcome goes to Analytics with a
 * label derived from the result.
 */
package hu.torsalor.menetrend.updates

import analytics.Analytics
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import platform.compat.NotificationChannels
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

internal class PostUpdateNotificationCoroutine(
    private val worker: UpdateWorker,
    private val event: UpdateEvent,
) {
    /**
     * Call only with an UpdateEvent.Finished, because any other event makes the cast below throw
     * ClassCastException.
     */
    operator fun invoke() {
        val notifier: UpdateNotifier = worker.notifier
        val result: UpdateCheckResult = (event as UpdateEvent.Finished).result
        with(notifier) {
            // The flag is shared with UpdateStateCoroutine, so channels are created at most once
            // per notifier, whichever coroutine posts first.
            if (!notified) {
                NotificationChannels.createChannels()
                notified = true
            }
            val app: App = App.getInstance()
            val hasSystemPermission: Boolean = NotificationManagerCompat.from(app).areNotificationsEnabled()
            // Notifications can be allowed app-wide while this channel alone is switched off, so
            // both checks are needed.
            val hasChannelPermission = NotificationChannels.isChannelEnabled("v1_schedule_updates")
            val hasPermissions = hasSystemPermission && hasChannelPermission
            // && binds tighter than ||, so a user-started check always notifies while no update is
            // running. While one is running, only UpdateAvailable passes, because it is the one
            // type not excluded. For example, a user-started UpToDate is shown when idle but
            // suppressed during a running update.
            val showNotification = hasPermissions && if (result.initiatedByUser) {
                !UpdateManager.updateRunning || result !is UpdateCheckResult.CheckFailed &&
                    result !is UpdateCheckResult.UpToDate &&
                    result !is UpdateCheckResult.UpdateFailed &&
                    result !is UpdateCheckResult.UpdateInstalled
            } else {
                // Background checks stay quiet on CheckFailed and UpToDate, which leaves
                // UpdateAvailable, UpdateFailed and UpdateInstalled.
                result !is UpdateCheckResult.CheckFailed &&
                    result !is UpdateCheckResult.UpToDate
            }
            // This is computed even when nothing is shown, because the blocked and
            // channel-disabled events also carry it.
            val consequence = when (result) {
                is UpdateCheckResult.UpToDate -> "no_updates_available"
                is UpdateCheckResult.UpdateAvailable -> "updates_available"
                is UpdateCheckResult.CheckFailed -> "update_check_failed"
                is UpdateCheckResult.UpdateFailed -> "updates_failed"
                is UpdateCheckResult.UpdateInstalled -> "updates_installed"
            }
            if (showNotification) {
                val notificationBuilder = NotificationCompat.Builder(context, "v1_schedule_updates")
                notificationBuilder.apply {
                    setSmallIcon(R.drawable.ic_notification)
                    setWhen(System.currentTimeMillis())
                    // -1 is the value of NotificationCompat.PRIORITY_LOW. On API 26 and later the
                    // channel's importance applies instead.
                    setPriority(-1)
                    setAutoCancel(true)
                    // Every result reuses one id, so re-posting replaces the old notification
                    // without alerting again.
                    setOnlyAlertOnce(true)
                    // content title, only shown below API 24
                    setContentTitle(if (Build.VERSION.SDK_INT < 24) context.getString(R.string.appName) else null)
                    // Only UpdateInstalled reaches the else branch, because it is the one sealed
                    // type not listed.
                    when (result) {
                        is UpdateCheckResult.UpToDate -> {
                            setContentIntent(notifier.buildPendingIntent())
                            setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_update_nothing_description)))
                            setContentText(context.getString(R.string.notification_update_nothing_description))
                        }

                        is UpdateCheckResult.UpdateAvailable -> {
                            setContentIntent(notifier.buildPendingIntent())
                            // Names follow the order of the config's region list, and the set
                            // collapses packages that share a region. If no enabled package has an
                            // update, the list is empty.
                            val applying = ContentManager.getPackages()
                                .filter { it.enabled && it.isUpdateAvailable() }
                                .map { it.selector.regionId }
                                .toSet()
                                .let { availableRegionIds ->
                                    ConfigManager.getDataConfig().regions
                                        .filter { region -> availableRegionIds.contains(region.id) }
                                        .map { region -> region.name.localize() }
                                }
                            val msg = context.getString(
                                R.string.notification_update_available_description,
                                applying.joinToString(", "),
                            )
                            setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                            setContentText(msg)
                        }

                        is UpdateCheckResult.CheckFailed -> {
                            setContentIntent(notifier.buildPendingIntent())
                            // This is -1 when CheckFailed is built with its one-argument
                            // constructor. Both failure types share one message and differ only in
                            // the code.
                            val errorCode = result.errorCode
                            setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_update_failed_description, errorCode)))
                            setContentText(context.getString(R.string.notification_update_failed_description, errorCode))
                        }

                        is UpdateCheckResult.UpdateFailed -> {
                            setContentIntent(notifier.buildPendingIntent())
                            val errorCode = result.errorCode
                            setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_update_failed_description, errorCode)))
                            setContentText(context.getString(R.string.notification_update_failed_description, errorCode))
                        }

                        else -> {
                            // Tapping reopens the launcher activity. !! throws if the package has
                            // no launch intent.
                            val mainIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                            mainIntent.apply {
                                // Assigning flags replaces any default flags. CLEAR_TOP closes
                                // activities above an existing instance instead of stacking
                                // another copy.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            mainIntent.putExtra("ignore", true)
                            val mutability = when {
                                // FLAG_IMMUTABLE exists only from API 23, so older devices pass 0.
                                Build.VERSION.SDK_INT >= 23 -> PendingIntent.FLAG_IMMUTABLE
                                else -> 0
                            }
                            // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent with
                            // request code 0 takes this intent's extras.
                            val mainPendingIntent = PendingIntent.getActivity(
                                context,
                                0,
                                mainIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT or mutability,
                            )
                            setContentIntent(mainPendingIntent)
                            setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_update_managed_description)))
                            setContentText(context.getString(R.string.notification_update_managed_description))
                        }
                    }
                }
                val notification = notificationBuilder.build()
                // The progress notification uses 3829, so the result and the progress never
                // overwrite each other.
                notificationManager.notify(3830, notification)
                Analytics.logPushNotificationEvent("push_received", consequence)
            } else {
                // This clears a stale earlier result. When permissions are granted but the result
                // is filtered out, nothing is logged.
                notificationManager.cancel(3830)
                if (!hasSystemPermission) {
                    Analytics.setNotificationsBlocked(true)
                    Analytics.logPushNotificationEvent("push_blocked", consequence)
                }
                // This is checked independently of the system permission, so a result with both
                // permissions missing logs two events.
                if (!hasChannelPermission) {
                    Analytics.logPushNotificationEvent("push_channel_disabled", consequence)
                }
            }
        }
    }
}
