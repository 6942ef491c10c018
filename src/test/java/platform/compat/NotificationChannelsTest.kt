package platform.compat

import android.app.NotificationManager
import android.content.Context
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Notification channels: each channel the app posts to is created under its own name, in its
 * group (the region's group for region news), and one the user turned off counts as disabled.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationChannelsTest {

    @Test
    fun channelsAreCreatedUnderTheirNamesAndGroups() {
        val app = App.getInstance()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // createChannels runs once per process; Robolectric keeps the object across tests of one run.
        NotificationChannels::class.java.getDeclaredField("channelsCreated").apply { isAccessible = true }.setBoolean(NotificationChannels, false)

        NotificationChannels.createChannels()

        // The region group's id is this prefix plus the current region's id, and it has to match
        // the id that createChannels uses.
        val regionGroup = "v1_400_region_" + app.currentRegionId
        for ((id, name) in listOf("v1_app_news" to R.string.notification_channel_app_news,
                "v1_service_alerts" to R.string.notification_channel_service_alerts,
                "v1_traffic_news" to R.string.notification_channel_traffic,
                "v1_schedule_updates" to R.string.notification_channel_schedule_updates,
                "v1_others" to R.string.notification_channel_service_others)) {
            // The channel id is the assertion message, so a failure names the channel.
            assertEquals(id, app.getString(name), manager.getNotificationChannel(id).name)
            assertTrue(id, NotificationChannels.isChannelEnabled(id))
        }
        assertEquals(regionGroup, manager.getNotificationChannel("v1_traffic_news").group)
        // Schedule updates are created at minimum importance, yet they still count as enabled.
        assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel("v1_schedule_updates").importance)

        // Re-creating the channel with IMPORTANCE_NONE stands for the user turning it off, so
        // isChannelEnabled must then report false.
        manager.getNotificationChannel("v1_app_news").apply { importance = NotificationManager.IMPORTANCE_NONE }
            .let { manager.createNotificationChannel(it) }
        assertFalse(NotificationChannels.isChannelEnabled("v1_app_news"))
    }
}
