/*
 * Builds the notification that announces available updates. Tapping it opens UpdateActivity with
 * its parent back stack. The builder and its PendingIntent are made on the first read of
 * notification and reused after that. Call ensureNotified first so the notification channels
 * exist.
 */
package hu.torsalor.menetrend.updates

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity
import androidx.core.app.TaskStackBuilder
import platform.compat.NotificationChannels

class UpdateNotifier(applicationContext: Context) {
	val context: Context
	val notificationManager: NotificationManager
	/**
	 * Tracked per instance, so each new notifier creates the channels again on its first call.
	 */
	var notified: Boolean = false
	val contentLazy: Lazy<NotificationCompat.Builder>

	init {
		context = applicationContext
		// The string "notification" is the value of Context.NOTIFICATION_SERVICE.
		notificationManager = applicationContext.getSystemService("notification") as NotificationManager
		contentLazy = lazy {
				NotificationCompat.Builder(context)
					.setContentTitle(context.getString(R.string.updates_notification_available_title))
					.setContentText(context.getString(R.string.updates_notification_available_body))
					.setSmallIcon(R.drawable.ic_notification)
					.setContentIntent(buildPendingIntent())
		}
	}

	/** The progress notification that the foreground update work shows. */
	val notification: Notification
		get() = contentLazy.value.build()

	/** Creates the notification channels once per notifier, before its first notification. */
	fun ensureNotified() {
		if (!notified) {
			NotificationChannels.createChannels()
			notified = true
		}
	}

	fun buildPendingIntent(): PendingIntent {
		val intent = Intent(context, UpdateActivity::class.java);
		val flags = when {
			// From API 23 the intent is made immutable. FLAG_UPDATE_CURRENT updates an existing
			// PendingIntent with request code 0 instead of making a new one.
			Build.VERSION.SDK_INT >= 23 -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
			else -> PendingIntent.FLAG_UPDATE_CURRENT
		}
		// The !! throws if TaskStackBuilder returns no PendingIntent.
		return TaskStackBuilder.create(context).apply { addNextIntentWithParentStack(intent) }.getPendingIntent(0, flags)!!
	}
}
