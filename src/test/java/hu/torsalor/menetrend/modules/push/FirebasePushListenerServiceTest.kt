package hu.torsalor.menetrend.modules.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.ui.secondary.push.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import platform.compat.NotificationChannels
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push messages reach the service as FCM hands them over: an intent with the message's data as
 * extras, given to the service's handleIntent. A free user is never shown a service alert; the
 * message's test key lets it through.
 */
@RunWith(RobolectricTestRunner::class)
class FirebasePushListenerServiceTest {

    /**
     * The shadow wraps the application's NotificationManager, so it sees every notification the
     * service posts during the test.
     */
    private val notifications = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
    )

    /** The app creates its channels once a process; each test has a fresh notification manager. */
    @Before
    fun channelsNotYetCreated() {
        // channelsCreated is a static flag and stays true once set. Without this reset, a later
        // test would skip creating channels in its fresh manager, and notifications would go to
        // channels that do not exist.
        NotificationChannels::class.java.getDeclaredField("channelsCreated").apply { isAccessible = true }
            .setBoolean(null, false)
    }

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        intent.putExtra("from", "123456")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        // setupService runs onCreate first. handleIntent is the entry point FCM calls for both
        // messages and token refreshes.
        Robolectric.setupService(FirebasePushListenerService::class.java).handleIntent(intent)
        // Anything the service posts to the main looper has to run before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun serviceAlertIsForSubscribersUnlessMarkedTest() {
        val alert = arrayOf("action" to "service_alert", "title" to "Line 4 diverted", "url" to "https://example.com/alerts/4",
            "routes" to """[{"n":"4","cb":"FFD800","ct":"000000"}]""")
        // With no test key, a free user gets nothing.
        deliver(*alert)
        assertTrue(notifications.allNotifications.isEmpty())

        deliver(*alert, "test" to "1")
        val shown = notifications.allNotifications.single()
        assertEquals("v1_service_alerts", shown.channelId)
        assertEquals("Line 4 diverted", shown.extras.getString("android.title"))
        // The text comes from the routes JSON: route "4" shows as " 4 ", spaces included.
        assertEquals(" 4 ", shown.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun serviceAlertWithoutALinkIsShown() {
        deliver("action" to "service_alert", "title" to "Line 4 diverted", "test" to "1")
        assertEquals("Line 4 diverted", notifications.allNotifications.single().extras.getString("android.title"))
    }

    @Test
    fun newsIsForTheAppVersionsAndEditionsItNames() {
        val news = arrayOf("action" to "push_notification", "category" to "app_news", "title" to "New timetables",
            "message" to "From Monday", "url" to "https://example.com/news/1", "open_internal" to "1")
        // min 12958 rejects this build, and max 12957 below accepts it, so the version code under
        // test is at most 12957.
        deliver(*news, "min_app_version" to "12958")
        deliver(*news, "app_editions" to "pro,pro_subscriber")
        assertTrue(notifications.allNotifications.isEmpty())

        // " Free , pro" still matches a free user, so editions are matched after trimming and
        // regardless of case.
        deliver(*news, "max_app_version" to "12957", "app_editions" to " Free , pro")
        val shown = notifications.allNotifications.single()
        assertEquals("v1_app_news", shown.channelId)
        // The last saved intent is the one the notification's tap opens.
        val opens = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(WebViewActivity::class.java.name, opens.component!!.className)
        assertEquals("https://example.com/news/1", opens.getStringExtra("url"))
    }

    @Test
    fun newTokenIsStoredAsUnsent() {
        val intent = Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1")
        Robolectric.setupService(FirebasePushListenerService::class.java).handleIntent(intent)
        val prefs = App.getInstance().devicePrefs
        assertEquals("fcm-token-1", prefs.preferences.getString("device_token", null))
        assertEquals("fcm", prefs.preferences.getString("device_token_type", null))
        // The default is true, so false means the unsent flag was actually written.
        assertFalse(prefs.getBoolean("device_token_sent", true))
    }
}
