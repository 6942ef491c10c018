package app.welrozo

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelLazy
import app.actions2.DonationRetryAction
import app.dalvinex.LaunchAction
import app.dalvinex.WelroZoState
import app.dalvinex.WelroZoViewModel
import app.billing.BillingManager
import backend.BackendServer
import billing.StoreBillingClient
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ownAndRestore
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The favorite watcher against the backend stand-in: anyone may list a region's routes, but only
 * a subscriber's subscription reaches the server; a free user's is refused.
 */
@RunWith(RobolectricTestRunner::class)
class WelroZoHelperTest {

    private val server = BackendServer.shared()

    /** A lapse sync that an earlier test class started may still run: waits for it. */
    @Before
    fun settled() = synced(false)

    /** Ends the subscription; the level change syncs the watcher in the background (FavoriteSync): waits for it. */
    @After
    fun unpaid() {
        StoreBillingClient.forgetPurchasesForTests()
        BillingManager.processUpdatedPurchases(emptyList(), false)
        synced(false)
    }

    /** Restores purchases as the app does on resume, after the store stand-in was told of [sku], and waits for the level change's sync. */
    private fun own(sku: String) {
        ownAndRestore(sku)
        synced(true)
    }

    /** Waits until the watcher's last sync is recorded (after its request) for the current routes and [paid] level. */
    private fun synced(paid: Boolean) =
        settle { runBlocking { WelroZoHelper.dataFlow.first() }.let { it.syncVersion >= it.changeVersion && it.wasPurchasedDuringSync == paid } }

    private fun updates() = server.requests("api/v3/favorite-watcher/").filter { it.subPath == "update-subscriptions/" }

    private fun settle(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * From its screen: a free user sees the region's routes and is asked to subscribe; a
     * subscriber's "all routes" reaches the server and the test notification shows as a service
     * alert. The sync at start then clears the server's list once the subscription has ended.
     */
    @Test
    fun watcherScreenSubscribesASubscriberAndTheStartSyncClearsALapsedOne() {
        val app = App.getInstance()
        // routes are sent only for regions installed on the device
        RegionInstallTest.installRegion("perth")
        val activity = Robolectric.buildActivity(WelroZoActivity::class.java,
            Intent(app, WelroZoActivity::class.java).putExtra("region_id", "perth")).setup().get()
        val model = ViewModelLazy(WelroZoViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory })
        fun state() = model.value.uiState.value as? WelroZoState.ReadyState
        settle { state() != null }
        assertEquals(listOf("1", "2"), state()!!.routes.map { it.name }.take(2))
        assertTrue(state()!!.purchaseRequired)

        own("pro_monthly_2023")
        settle { state()?.purchaseRequired == false }
        // "all routes" is a toggle, and the other test here may have left it on
        if (state()!!.allRoutesChecked) {
            LaunchAction(activity, 0, model).invoke()
            settle { !state()!!.allRoutesChecked }
        }
        val sent = updates().size
        LaunchAction(activity, 0, model).invoke()
        settle { updates().size > sent }
        // the sync is recorded after its request: wait for it, or the lapse below races with that write
        synced(true)
        assertTrue(updates().last().body.contains("\"perth:all\""))
        assertTrue(state()!!.allRoutesChecked)

        DonationRetryAction(1, activity).invoke()
        settle { state()!!.sentTestNotification }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("v1_service_alerts", shown.channelId)
        assertEquals(app.getString(R.string.test_notification), shown.extras.getString("android.title"))

        // the subscription ends while the server fails: the sync that the level change starts is lost; the sync at the
        // next start, which comes after it, sends the empty list once, and a second sync nothing
        val count = updates().size
        server.failNext("api/v3/favorite-watcher/", 1, 500)
        StoreBillingClient.forgetPurchasesForTests()
        BillingManager.processUpdatedPurchases(emptyList(), false)
        settle { updates().size > count }
        runBlocking { SyncTopicSubscriptionsAsyncLambda().invoke(this) }
        assertTrue(updates().last().body.contains("\"route_ids\":[]"))
        runBlocking { SyncTopicSubscriptionsAsyncLambda().invoke(this) }
        assertEquals(count + 2, updates().size)
    }

    @Test
    fun onlyASubscriberSubscribes() {
        val routes = runBlocking { WelroZoHelper.getAvailableRoutes("perth").first() }
        assertEquals(listOf("1", "2"), (routes as RoutesResult.Success).routes.map { it.name }.take(2))

        val sent = server.requests("api/v3/favorite-watcher/").size
        runBlocking { WelroZoHelper.subscribe("perth") }
        assertEquals(sent, server.requests("api/v3/favorite-watcher/").size)

        own("pro_monthly_2023")
        runBlocking { WelroZoHelper.subscribe("perth") }
        val request = server.requests("api/v3/favorite-watcher/").last()
        assertEquals("update-subscriptions/", request.subPath)
        val deviceId = App.getInstance().devicePrefs.preferences.getString("device_id", null)
        assertTrue(request.body, request.body.contains("\"device_id\":\"$deviceId\""))

        // a route chosen (and then taken off again) is stored with its description
        val route = routes.routes.first()
        runBlocking { WelroZoHelper.toggleRoute("perth", route) }
        val selected = runBlocking { WelroZoHelper.dataFlow.getSelectedRoutes("perth").first() }
        runBlocking { WelroZoHelper.toggleRoute("perth", route) }
        assertEquals(route.description, selected.single { it.id == route.id }.description)
    }
}
