/*
 * Registers the app's notification channel groups and channels with the system, and answers
 * whether a channel id may currently post. On API 26 and later, isChannelEnabled asks
 * NotificationManager, and createChannels builds three groups (app, current region, service), each
 * followed by its channels, with names and descriptions taken from string resources. Below 26,
 * createChannels returns at once and isChannelEnabled reads user preferences instead. The
 * channelsCreated flag lives in this object for the life of the process, so after one complete run
 * of createChannels, later calls return early.
 */
package platform.compat

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import app.shortcuts.NotificationChannelGroups
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

object NotificationChannels {

    /**
     * Set only as the last step of createChannels, so a call that throws partway leaves it false
     * and a later call retries the whole sequence.
     */
    private var channelsCreated = false

    fun isChannelEnabled(channelId: String): Boolean {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val manager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel(channelId)
            // A null channel (never created, or deleted) counts as disabled, as does one the user
            // set to IMPORTANCE_NONE.
            return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
        }
        // Without system channels, the three preference-backed ids default to true when the user
        // never set the key. The service-alerts and others branches compare the matched id with
        // itself and so yield true, as does any unlisted id.
        return when (channelId) {
            "v1_app_news" -> App.instance.prefs.getBoolean("show_app_news_notifications", true)
            "v1_traffic_news" -> App.instance.prefs.getBoolean("show_traffic_news_notifications", true)
            "v1_service_alerts" -> "v1_service_alerts" == channelId
            "v1_schedule_updates" -> App.instance.prefs.getBoolean("show_update_notifications", true)
            "v1_others" -> "v1_others" == channelId
            else -> true
        }
    }

    @TargetApi(VERSION_CODES.O)
    @JvmStatic
    fun createChannels() {
        // @TargetApi only silences the lint API-level check; this runtime guard is what keeps the
        // O-only channel classes from being used on older devices.
        if (VERSION.SDK_INT < 26) {
            return
        }

        if (channelsCreated) {
            return
        }

        val manager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /*
         * Application
         */

        val appGroupName = App.instance.getString(R.string.notification_channel_group_app)
        val appGroup = AppChannelGroupHelper.createAppChannelGroup(appGroupName)
        manager.createNotificationChannelGroup(appGroup)

        val appNewsName = App.instance.getString(R.string.notification_channel_app_news)
        val appNewsDescription = App.instance.getString(R.string.notification_channel_app_news_description)
        val appNewsChannel = AppNewsChannelHelper.createAppNewsChannel(appNewsName)
        appNewsChannel.description = appNewsDescription
        ChannelGroupAssigner.setChannelGroup(appNewsChannel)
        manager.createNotificationChannel(appNewsChannel)

        /*
         * Region
         */

        val regionChannelGroupId = "v1_400_region_" + App.instance.currentRegionId
        val regionChannelGroupName = App.instance.getString(R.string.notification_channel_group_region)
        val regionChannelGroup = ChannelGroupHelper.createChannelGroupWithId(regionChannelGroupId, regionChannelGroupName)
        // Registered before the three channels below set group = regionChannelGroupId, because the
        // platform rejects a channel whose group id is not registered yet.
        manager.createNotificationChannelGroup(regionChannelGroup)

        val serviceAlertsName = App.instance.getString(R.string.notification_channel_service_alerts)
        val serviceAlertsDescription = App.instance.getString(R.string.notification_channel_service_alerts_description)
        val serviceAlertsChannel = ServiceAlertsChannelHelper.createServiceAlertsChannel(serviceAlertsName)
        serviceAlertsChannel.description = serviceAlertsDescription
        serviceAlertsChannel.group = regionChannelGroupId
        manager.createNotificationChannel(serviceAlertsChannel)

        val trafficName = App.instance.getString(R.string.notification_channel_traffic)
        val trafficDescription = App.instance.getString(R.string.notification_channel_traffic_description)
        val trafficChannel = TrafficChannelHelper.createTrafficChannel(trafficName)
        trafficChannel.description = trafficDescription
        trafficChannel.group = regionChannelGroupId
        manager.createNotificationChannel(trafficChannel)

        val scheduleName = App.instance.getString(R.string.notification_channel_schedule_updates)
        val scheduleDescription = App.instance.getString(R.string.notification_channel_schedule_updates_description)
        val scheduleChannel = PlatformApiHelper.createChannel(scheduleName)
        scheduleChannel.description = scheduleDescription
        scheduleChannel.group = regionChannelGroupId
        manager.createNotificationChannel(scheduleChannel)

        /*
         * Service
         */

        val serviceGroupName = App.instance.getString(R.string.notification_channel_group_service)
        val serviceGroup = ServiceChannelGroupHelper.createChannelGroup(serviceGroupName)
        manager.createNotificationChannelGroup(serviceGroup)

        val serviceName = App.instance.getString(R.string.notification_channel_service_others)
        val serviceDescription = App.instance.getString(R.string.notification_channel_service_others_description)
        // Fully qualified because this object is also named NotificationChannels; the bare name
        // would resolve to this object, which has no createChannel.
        val serviceChannel = app.shortcuts.NotificationChannels.createChannel(serviceName)
        serviceChannel.description = serviceDescription
        NotificationChannelGroups.assignGroup(serviceChannel)
        manager.createNotificationChannel(serviceChannel)

        channelsCreated = true
    }

}
