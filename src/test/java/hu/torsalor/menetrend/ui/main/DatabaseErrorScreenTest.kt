package hu.torsalor.menetrend.ui.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.ids.StopId
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking

/**
 * Loading the region's database as MainActivity opens: when the installed file fails to
 * load, the error screen says so and stays, and its retry resets the packages and goes back to onboarding.
 * With two regions installed, MainActivity opened for the other one (as a widget or shortcut asks)
 * switches to it and its screens answer from that region's database.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseErrorScreenTest {

    @Test
    fun databaseThatFailsToLoadShowsErrorScreen() {
        BackendServer.shared()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
        // The file exists but holds no timetable, so loading it fails.
        ContentManager.getMainDatabaseFile("perth").writeText("not a timetable")
        DatabaseProvider.preVerifyRegion("perth")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.error_opening_db), activity.findViewById<TextView>(R.id.text)!!.text.toString())
        // The error screen must neither finish nor move on until the user taps retry.
        assertFalse(activity.isFinishing) // resumed, it stays until its retry

        activity.findViewById<View>(R.id.retry)!!.performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Retry removes every installed package, not just perth's.
        assertFalse(ContentManager.isAnythingInstalled())
    }

    @Test
    fun suggestedRegionSwitchesTheMainScreensDatabase() {
        BackendServer.shared()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        // the served config names bayside too; ContentManager reads the regions again
        runBlocking { ConfigManager.performConfigUpdate() }
        // The repository keeps the region list it read first, so it must be reset to see bayside
        // from the updated config.
        ContentManager.resetRepository()
        RegionInstallTest.installRegion("perth")
        RegionInstallTest.installRegion("bayside")
        app.setCurrentRegionId("perth")

        val intent = Intent(app, MainActivity::class.java).putExtra("suggested_region_id", "bayside")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The switch is persisted as the current region, not only used for this activity.
        assertEquals("bayside", app.getCurrentRegionId())
        assertEquals("bayside", activity.regionId)

        // Departures are asked for from 07:30 in Perth's zone, so the 07:39 expected below comes
        // from bayside's timetable after that time.
        val monday = ZonedDateTime.of(2026, 12, 14, 7, 30, 0, 0, ZoneId.of("Australia/Perth")).toInstant().toEpochMilli()
        MainActivity.switchToView(activity, MainRoutes.StopRouteArgs("bayside", listOf(StopId("bayside", "B1")), monday), null, false)
        ShadowLooper.idleMainLooper()
        val board = StringBuilder()
        fun walk(view: View) {
            // isShown skips hidden views, so only text the user could see ends up on the board.
            if (view is TextView && view.isShown) board.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.findViewById<View>(R.id.fragment_container)!!)
        // The whole board is the failure message, so a miss shows what was actually on screen.
        assertTrue(board.toString(), board.contains("Bayside Mall") && board.contains("07:39"))
    }
}
