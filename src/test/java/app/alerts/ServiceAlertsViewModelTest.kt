package app.alerts

import android.os.Looper
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.colibri.clover.model.ColibriServiceAlert
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news hub's service alerts tab, as its view model loads the region's alerts from Colibri. */
@RunWith(RobolectricTestRunner::class)
class ServiceAlertsViewModelTest {

    private lateinit var server: BackendServer

    @Before
    fun config() {
        server = BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun splitsTheAlertsInForceFromThoseToCome() {
        val model = ServiceAlertsViewModel(MainRoutes.RegionInfoArgs("perth"))
        awaitMain { model.currentAlerts.value.isNotEmpty() }

        assertEquals(listOf("A1"), model.currentAlerts.value.map { it.id })
        // The alert for another route, still to come, is listed apart with that route's badge.
        val upcoming = model.upcomingAlerts.value.single() as ColibriServiceAlert
        assertEquals("2", upcoming.affectedRoutes.single().name)
        assertTrue(model.errorList.value.isEmpty())
    }

    @Test
    fun aFailedLoadIsShownAndARetryClearsIt() {
        server.failNext("colibri/", 1, 503)
        val model = ServiceAlertsViewModel(MainRoutes.RegionInfoArgs("perth"))
        awaitMain { model.errorList.value.isNotEmpty() }
        assertTrue(model.currentAlerts.value.isEmpty())

        model.reload()
        awaitMain { model.errorList.value.isEmpty() }
        assertEquals(1, model.currentAlerts.value.size)
    }

    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
