/*
 * Turns incoming push message data into notifications, background config or update work, or
 * nothing at all, and hands out the notification ids those notifications are posted under. The
 * entry point checks the message against platform version, a fixed version value and billing plan
 * filters, then switches on the action key on the main dispatcher. Both notification actions first
 * check that notifications and the target channel are enabled, pick localized text, build a tap
 * intent and post under an id from the collapse-key map. The id counter and the per-key ids live
 * in one preferences file and are read and updated on every allocation, so ids survive process
 * restarts.
 */
package platform.compat

import analytics.Analytics
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.billing.BillingManager
import app.billing.ProLevel
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Types
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.api.entities.PushRouteInfo
import hu.torsalor.menetrend.api.responses.ConfigResponse
import hu.torsalor.menetrend.config.ConfigUpdateWorker
import hu.torsalor.menetrend.ui.secondary.push.WebViewActivity
import hu.torsalor.menetrend.updates.UpdateRequest
import hu.torsalor.menetrend.updates.UpdateWorker
import json.JsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.NumberParams
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Handles notification ID allocation and push message processing.
 */
object PushNotifier {

    /**
     * Holds the rolling id counter and one "previous_id_for_<key>" entry per collapse key; created
     * on first use, so the application instance must already exist.
     */
    private val preferences: SharedPreferences by lazy {
        App.getInstance().getSharedPreferences("push_notifications", Context.MODE_PRIVATE)
    }

    /**
     * Cached copy of the next id to hand out; null until the first allocation reads it from
     * preferences.
     */
    private var nextNotificationId: Int? = null

    // Notification ids cycle within 18000..19999.
    fun allocateNotificationId(): Int {
        // Only the first call in a process reads the stored value; a stored value outside
        // 18000..19999, such as 5, is replaced by 18000.
        if (nextNotificationId == null) {
            val nid = preferences.getInt("next_notification_id", 18000)
            nextNotificationId = if (nid < 18000 || nid > 19999) 18000 else nid
        }

        val id = checkNotNull(nextNotificationId)
        // Wraps at the top of the range: id 19999 gives next 20000, which is outside the range, so
        // the counter restarts at 18000 and 19999 is returned.
        val next = id + 1
        nextNotificationId = if (next in 18000..19999) next else 18000
        // The new counter is persisted on every call, so a restart continues where the last
        // allocation stopped instead of reusing ids.
        preferences.edit().putInt("next_notification_id", nextNotificationId!!).apply()
        return id
    }

    // An alert's link opens in a viewer; an alert without one opens the app.
    private fun linkIntent(url: String?): Intent = url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        ?: App.getInstance().packageManager.getLaunchIntentForPackage(App.getInstance().packageName)
        ?: Intent()

    /**
     * Messages without a collapse key always get a fresh id, so each one shows as its own
     * notification. A key is tied to its first allocated id, for example 18004, and later messages
     * with that key are posted under 18004 again, which replaces the earlier notification. The
     * stored id is never released, so the key keeps it even after the counter wraps.
     */
    fun notificationIdFor(collapseKey: String?): Int {
        return when (collapseKey) {
            null -> allocateNotificationId()
            else -> {
                val key = "previous_id_for_$collapseKey"
                var id = preferences.getInt(key, -1)
                if (id == -1) {
                    id = allocateNotificationId()
                    preferences.edit().putInt(key, id).apply()
                }
                id
            }
        }
    }

    fun handlePushMessage(wrapper: ContextWrapper, data: Map<String, String>) {
        // Messages without an "action" entry are dropped before any filter runs.
        val action = data["action"] ?: return
        val mainScope = GlobalScope
        // The immediate main dispatcher runs the block at once when the caller is already on the
        // main thread instead of queueing it.
        val dispatcher = Dispatchers.Main.immediate

        // Min/max constraints
        val minAndroidVersion = NumberParams.getInt(1, "min_android_version", data)
        // The fallbacks 1 and Int.MAX_VALUE are passed so that, with no limits in the message,
        // every device passes this range check.
        val maxAndroidVersion = NumberParams.getInt(Int.MAX_VALUE, "max_android_version", data)
        if (Build.VERSION.SDK_INT < minAndroidVersion || Build.VERSION.SDK_INT > maxAndroidVersion) {
            return
        }

        val minVersionCode = NumberParams.getInt(1, "min_app_version", data)
        val maxVersionCode = NumberParams.getInt(Int.MAX_VALUE, "max_app_version", data)
        // The fixed value 12957 must lie inside the message's min/max app version range; for
        // example min 13000 drops the message.
        if (12957 < minVersionCode || 12957 > maxVersionCode) {
            return
        }

        val editions = data["app_editions"]
        val currentPlan = BillingManager.currentProLevel.key
        // A missing or blank edition list lets every plan through; otherwise the list is split on
        // commas, trimmed and lowercased, so "Pro, Free " becomes ["pro","free"], and the current
        // plan key must appear in it as is.
        if (editions != null && editions.trim().isNotEmpty()) {
            val allowedPlans = editions.split(",").map { it.trim().lowercase() }
            if (allowedPlans.isEmpty() || !allowedPlans.contains(currentPlan)) {
                return
            }
        }

        mainScope.launch(dispatcher) {
            // Chooses the language code used to look up suffixed keys such as "title_en", falling
            // back to a locale string resource when the app has no locale.
            val language = App.getInstance().locale?.language ?: wrapper.getString(R.string.locale_id)

            when (action) {
                "update_available" -> {
                    // No notification is shown for this action; only update work is queued.
                    UpdateWorker.Enqueuer.enqueue(UpdateRequest(false, false, false, null, null))
                }

                "config_update" -> {
                    // An inline config is tried first; a parsed config is applied, and a parse
                    // that yields null also stops here without scheduling a fetch.
                    val configString = data["config"]
                    if (configString != null) {
                        try {
                            val adapter = JsonProvider.getMoshi().adapter(ConfigResponse::class.java)
                            val config = adapter.fromJson(configString)
                            if (config != null) {
                                ConfigManager.applyUpdate(config)
                            }
                            return@launch
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Fetch the config in the background when it is missing or unreadable.
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                    // The fetch runs once, and only when a network connection is available.
                    val runOnce = OneTimeWorkRequest.Builder(ConfigUpdateWorker::class.java)
                    runOnce.setConstraints(constraints)
                    val workRequest = runOnce.build()
                    WorkManager.getInstance(App.getInstance()).enqueue(workRequest)
                }

                "service_alert" -> {
                    val collapseKey = data["app_collapse_key"]
                    // Analytics always gets a key; messages without one are logged as
                    // "service_alerts", while the id lookup still receives the real, possibly
                    // null, key.
                    val stableCollapseKey = collapseKey ?: "service_alerts"
                    // Channels are created before their enabled state is queried, so the check
                    // sees the channel even on a fresh install.
                    NotificationChannels.createChannels()
                    val notificationStatus = NotificationManagerCompat.from(App.getInstance())
                    // Blocked notifications are recorded in analytics, and the message is dropped
                    // without posting.
                    if (!notificationStatus.areNotificationsEnabled()) {
                        Analytics.setNotificationsBlocked(true)
                        Analytics.logPushNotificationEvent("push_blocked", stableCollapseKey)
                        return@launch
                    }
                    if (!NotificationChannels.isChannelEnabled("v1_service_alerts")) {
                        Analytics.logPushNotificationEvent("push_channel_disabled", stableCollapseKey)
                        return@launch
                    }

                    // Messages carrying a "test" entry skip the subscriber tier requirement; all
                    // others need at least that tier.
                    if (!data.containsKey("test") && !BillingManager.currentProLevel.includesTier(ProLevel.SUBSCRIBER)) {
                        return@launch
                    }

                    // A blank localized url falls back to the plain "url" entry, which may itself
                    // be null.
                    var url = data["url_$language"].takeIf { !it.isNullOrBlank() } ?: data["url"]
                    // Title order: localized title, plain title, then the app name, skipping blank
                    // values at each step.
                    val title = data["title_$language"].takeIf { !it.isNullOrBlank() }
                        ?: data["title"].takeIf { !it.isNullOrBlank() }
                        ?: App.getInstance().getString(R.string.app_name)

                    val adapter = JsonProvider.getMoshi().adapter<List<PushRouteInfo>>(
                        Types.newParameterizedType(List::class.java, PushRouteInfo::class.java)
                    )

                    var routes: List<PushRouteInfo> = emptyList()
                    try {
                        // Routes stay empty when the entry is missing or empty, or when parsing
                        // returns null.
                        if (!data["routes"].isNullOrEmpty()) {
                            val parsedRoutes = adapter.fromJson(data["routes"]!!)
                            if (parsedRoutes != null) {
                                routes = parsedRoutes
                            }
                        }
                    } catch (e: Exception) {
                        // Only JSON and IO errors are swallowed, leaving the alert without a route
                        // list; any other exception is rethrown.
                        when (e) {
                            is JsonDataException, is JsonEncodingException, is IOException -> {}
                            else -> throw e
                        }
                    }

                    // Builds one colored badge per route, separated by single spaces.
                    val affectedRoutes = if (routes.isNotEmpty()) {
                        val sb = SpannableStringBuilder()
                        for (route in routes) {
                            if (sb.isNotEmpty()) {
                                sb.append(" ")
                            }
                            val spans = arrayOf<Any>(
                                BackgroundColorSpan(route.badgeColor),
                                ForegroundColorSpan(route.textColor)
                            )
                            // Each badge covers the name padded by a space on both sides: the
                            // first route "M1" spans 0..4, then a separator goes at 4, so the next
                            // route "2" spans 5..8.
                            val start = sb.length
                            val end = start + " ${route.name} ".length
                            sb.append(" ${route.name} ")
                            for (span in spans) {
                                // Inclusive-exclusive spans grow with text inserted at their start
                                // but not at their end, so the separator space after a badge stays
                                // uncolored.
                                sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }
                        // With no routes the notification body is null, so only the title shows.
                        SpannedString(sb)
                    } else {
                        null
                    }

                    val notificationManager = App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val notificationBuilder = NotificationCompat.Builder(App.getInstance(), "v1_service_alerts")

                    // A null url opens the app's launch intent, or an empty intent if none
                    // resolves.
                    val intent = linkIntent(url)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // FLAG_IMMUTABLE only exists from Android M, so older versions get
                    // FLAG_UPDATE_CURRENT alone.
                    val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier pending
                    // intent is reused with its extras updated.
                    val pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, pendingIntentFlags)

                    // Alerts sharing a collapse key replace each other; keyless alerts stack.
                    val notificationId = notificationIdFor(collapseKey)
                    val notificationStyle = NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
                        setBigContentTitle(title)
                        bigText(affectedRoutes)
                    }

                    notificationBuilder.apply {
                        setSmallIcon(R.drawable.notification_icon)
                        setWhen(System.currentTimeMillis())
                        setContentTitle(title)
                        setContentText(affectedRoutes)
                        setContentIntent(pendingIntent)
                        setAutoCancel(true)
                        setStyle(notificationStyle)
                        setTicker(affectedRoutes)
                    }

                    // Posting under an id already on screen replaces that notification.
                    notificationManager.notify(notificationId, notificationBuilder.build())
                    Analytics.logPushNotificationEvent("push_received", stableCollapseKey)
                }

                "push_notification" -> {
                    NotificationChannels.createChannels()
                    val category = data["category"]
                    // Unknown or missing categories go to the "v1_others" channel.
                    val channelId = when (category) {
                        "traffic_news" -> "v1_traffic_news"
                        "app_news" -> "v1_app_news"
                        else -> "v1_others"
                    }

                    val collapseKey = data["app_collapse_key"]
                    val stableCollapseKey = collapseKey ?: "unknown"
                    val notificationStatus = NotificationManagerCompat.from(App.getInstance())
                    if (!notificationStatus.areNotificationsEnabled()) {
                        Analytics.setNotificationsBlocked(true)
                        Analytics.logPushNotificationEvent("push_blocked", stableCollapseKey)
                        return@launch
                    }
                    // The enabled check uses the channel chosen from the category, so users can
                    // mute one category without muting the others.
                    if (!NotificationChannels.isChannelEnabled(channelId)) {
                        Analytics.logPushNotificationEvent("push_channel_disabled", stableCollapseKey)
                        return@launch
                    }

                    var url = data["url_$language"].takeIf { !it.isNullOrBlank() } ?: data["url"]
                    var title: String? = data["title_$language"].takeIf { !it.isNullOrBlank() }
                        ?: data["title"].takeIf { !it.isNullOrBlank() }
                        ?: App.getInstance().getString(R.string.app_name)

                    // Unlike the title, a blank localized message falls back to "message" without
                    // a further default, so the body can be null.
                    var message: String? = data["message_$language"].takeIf { !it.isNullOrBlank() }
                        ?: data["message"]

                    val openInternal = data["open_internal"]
                    // "1" and "0" map directly; otherwise "yes" in any case or "true" in any case
                    // mean true, and everything else, including a missing entry, means false.
                    val openInside = if (openInternal != null) {
                        when (openInternal) {
                            "1" -> true
                            "0" -> false
                            else -> openInternal.equals("yes", ignoreCase = true) ||
                                    openInternal.toBoolean()
                        }
                    } else false

                    val notificationManager = App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val notificationBuilder = NotificationCompat.Builder(App.getInstance(), channelId)

                    val pendingIntent: PendingIntent
                    if (!openInside) {
                        val intent = linkIntent(url)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        val packageManager = wrapper.packageManager
                        // Asks which activities can handle the link so it can be pinned to one
                        // package when that package is among them.
                        val resolveInfoList = packageManager.queryIntentActivities(intent, 0)

                        // Open the link in the perth edition when it can handle it.
                        for (resolveInfo in resolveInfoList) {
                            // Only the first match matters; pinning the package makes the system
                            // skip the app chooser.
                            if ("hu.torsalor.menetrend.perth" == resolveInfo.activityInfo.packageName) {
                                intent.setPackage("hu.torsalor.menetrend.perth")
                                break
                            }
                        }

                        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                        pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, pendingIntentFlags)
                    } else {
                        // The in-app branch shows the title, message and url in a web view screen
                        // instead of handing the link to another app.
                        val intent = Intent(App.getInstance(), WebViewActivity::class.java)

                        // The random and time parameters make each intent's data unique; intents
                        // that differ only in extras match the same pending intent, so without
                        // them a newer notification would overwrite the extras of an older one.
                        val uri = Uri.Builder()
                            .scheme("data")
                            .appendQueryParameter("notification", "")
                            .appendQueryParameter("random", (Math.random() * 65536).roundToInt().toString())
                            .appendQueryParameter("time", System.currentTimeMillis().toString())
                            .build()

                        intent.data = uri
                        intent.putExtra("title", title)
                        intent.putExtra("message", message)
                        intent.putExtra("url", url)

                        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }

                        // Building with the parent stack lets Back from the web view screen return
                        // to the app's parent screen rather than exiting.
                        val taskStackBuilder = TaskStackBuilder.create(wrapper)
                        taskStackBuilder.addNextIntentWithParentStack(intent)
                        pendingIntent = taskStackBuilder.getPendingIntent(0, pendingIntentFlags)!!
                    }

                    // Newer systems already show the app name in the notification header.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                        title == App.getInstance().getString(R.string.app_name)) {
                        // On Android N and later a title equal to the app name is dropped, so it
                        // is not shown twice beside the header.
                        title = null
                    }

                    // Ids are taken only after every check has passed, so dropped messages never
                    // consume an id.
                    val notificationId = notificationIdFor(collapseKey)
                    val notificationStyle = NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
                        setBigContentTitle(title)
                        bigText(message)
                    }

                    notificationBuilder.apply {
                        setSmallIcon(R.drawable.notification_icon)
                        setWhen(System.currentTimeMillis())
                        setContentTitle(title)
                        setContentText(message)
                        setContentIntent(pendingIntent)
                        setAutoCancel(true)
                        setStyle(notificationStyle)
                        setTicker(message)
                    }

                    // Received events are logged only after a notification is actually posted.
                    notificationManager.notify(notificationId, notificationBuilder.build())
                    Analytics.logPushNotificationEvent("push_received", stableCollapseKey)
                }
            }
        }
    }
}
