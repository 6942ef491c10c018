package ui.main.vehicles

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The region's vehicle fleet list (drawer "vehicles") as its view model loads it from Colibri. */
@RunWith(RobolectricTestRunner::class)
class VehiclesListViewModelTest {

    private lateinit var server: BackendServer

    @Before
    fun config() {
        // Runs before the config update for the same reason: the update's config is what gives the
        // Colibri calls their base URL and key.
        server = BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun listsTheOnlineVehiclesAndSearchesAllByPlate() {
        val model = VehiclesListViewModel(MainRoutes.Vehicles("perth", null), SavedStateHandle())
        awaitMain { model.vehicleItems.value.isNotEmpty() }
        // Online only by default: the offline bus is left out.
        assertEquals(listOf("1ABC-101", "1ABC-102"), model.vehicleItems.value.map { it.licensePlate.displayValue }.sorted())
        // The key comes from the fetched config, and the list call must send it.
        assertEquals("stand-in-key", server.requests("colibri/").last().headers["x-api-key"])

        // Turning off online-only brings in the offline bus as well, for three vehicles.
        model.handleOnlineVehiclesClick()
        // each change filters on its own coroutine: the user types after the list has changed
        awaitMain { model.vehicleItems.value.size == 3 }
        // The text filter now searches all three vehicles, and only one plate contains "203".
        model.handleTextFilterChanged("203")
        awaitMain { model.vehicleItems.value.size == 1 }
        assertEquals("MAN Lion's City", model.vehicleItems.value.single().modelName)
    }

    /**
     * Polls for up to 10 s, idling the main looper each pass. A timeout returns silently, so the
     * next assertion fails instead.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
