package app.ui.mobilitystations

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import backend.BackendServer
import config.ConfigManager
import filters.FilterOptionsError
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mobility stations list: the region's bike-share stations from Colibri, filtered by text. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    @Before
    fun config() {
        // Each view model reads the config fetched here from the shared test server.
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun listsTheBikeStationsAndATextThatMatchesNoneLeavesAnEmptyListNotAnError() {
        val model = MainViewModel(MainRoutes.MobilityStations("budapest"), SavedStateHandle())
        // awaitMain does not fail on timeout; the assertion below then shows what was loaded.
        awaitMain { model.stopResults.value.isNotEmpty() }
        // Sorted, since the order the stations arrive in is not part of the check.
        assertEquals(listOf("0101 - Deak Square", "0102 - Szell Kalman Square"),
            model.stopResults.value.map { (it as MobilityStation).displayName }.sorted())

        model.textFilter.value = "no such station"
        // Applies the new filter and waits for it before the checks.
        runBlocking { model.onTextFilterChanged() }
        assertTrue(model.stopResults.value.isEmpty())
        // Only notices (no location permission here) are shown, no load error.
        assertTrue(model.visibleResults.value.all { it is FilterOptionsError.MissingLocationPermission })
    }

    /**
     * Polls up to 10 s, running posted main-thread work between checks; returns quietly on
     * timeout.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
