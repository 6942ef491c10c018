package app.welrozo

import android.os.Looper
import app.billing.BillingManager
import backend.BackendServer
import billing.StoreBillingClient
import hu.torsalor.menetrend.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The favorite watcher against the backend stand-in: anyone may list a region's routes, but only
 * a subscriber's subscription reaches the server; a free user's is refused.
 */
@RunWith(RobolectricTestRunner::class)
class WelroZoHelperTest {

    private val server = BackendServer.shared()

    @After
    fun unpaid() {
        StoreBillingClient.forgetPurchasesForTests()
        BillingManager.processUpdatedPurchases(emptyList(), false)
    }

    @Test
    fun onlyASubscriberSubscribes() {
        val routes = runBlocking { WelroZoHelper.getAvailableRoutes("perth").first() }
        assertEquals(listOf("1", "2"), (routes as RoutesResult.Success).routes.map { it.name }.take(2))

        val sent = server.requests("api/v3/favorite-watcher/").size
        runBlocking { WelroZoHelper.subscribe("perth") }
        assertEquals(sent, server.requests("api/v3/favorite-watcher/").size)

        StoreBillingClient.ownForTests("pro_monthly_2023")
        @Suppress("OPT_IN_USAGE")
        val restore = GlobalScope.launch(Dispatchers.Main) { BillingManager.updatePurchases() }
        while (!restore.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        runBlocking { WelroZoHelper.subscribe("perth") }
        val request = server.requests("api/v3/favorite-watcher/").last()
        assertEquals("update-subscriptions/", request.subPath)
        val deviceId = App.getInstance().devicePrefs.preferences.getString("device_id", null)
        assertTrue(request.body, request.body.contains("\"device_id\":\"$deviceId\""))
    }
}
