package mobility.station.ui

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A mobility station's details, as the station sheet's view model loads them from Colibri. */
@RunWith(RobolectricTestRunner::class)
class MobilityStationDetailsViewModelTest {

    @Before
    fun config() {
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun loadsTheStationItsRentLinkAndItsMapPin() {
        val model = MobilityStationDetailsViewModel(MainRoutes.MobilityArgs("budapest", "B1"), SavedStateHandle())
        awaitMain { model.station != null }

        val station = model.station!!
        assertEquals(7, station.vehiclesAvailable)
        assertEquals(13, station.spacesAvailable)
        assertEquals("https://bikes.example.invalid/rent/B1", station.rentalUris?.android)
        val pin = model.mapState.value!!.markers.single()
        // A delta of 0.0 requires the pin to carry the station's latitude exactly.
        assertEquals(station.latitude, pin.latitude, 0.0)
    }

    /** A reload that fails while a station is shown keeps the station and stops loading. */
    @Test
    fun aFailedReloadKeepsTheStationShown() {
        val model = MobilityStationDetailsViewModel(MainRoutes.MobilityArgs("budapest", "B1"), SavedStateHandle())
        awaitMain { model.station != null }

        // The reload's Colibri request gets a 500, and the station loaded above must survive it.
        BackendServer.shared().failNext("colibri/", 1, 500)
        model.reload()
        awaitMain { !model.pendingEvents.isLoading }
        // Needed because awaitMain returns silently once its 10 seconds run out.
        assertFalse(model.pendingEvents.isLoading)
        assertEquals(7, model.station!!.vehiclesAvailable)
    }

    /**
     * Waits up to 10 seconds, idling Robolectric's main looper between checks so posted work runs.
     * It returns on timeout without failing, so the asserts after each call catch a load that
     * never finishes.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
