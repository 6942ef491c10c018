package hu.torsalor.menetrend.ui.main

import android.view.View
import android.widget.TextView
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Loading the region's database as MainActivity opens (job 60): when the installed file fails to
 * load, the error screen says so, and its retry resets the packages and goes back to onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseErrorScreenTest {

    @Test
    fun databaseThatFailsToLoadShowsErrorScreen() {
        BackendServer.shared()
        val app = App.getInstance()
        val now = System.currentTimeMillis()
        app.userPrefs.putLong(now, "tos_accepted_date")
        app.devicePrefs.putLong(now, "ump_consent_finished_date")
        app.devicePrefs.putLong(now, "permissions_requested_date")
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
        ContentManager.getMainDatabaseFile("perth").writeText("not a timetable")
        DatabaseProvider.preVerifyRegion("perth")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.error_opening_db), activity.findViewById<TextView>(R.id.text)!!.text.toString())

        activity.findViewById<View>(R.id.retry)!!.performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(ContentManager.isAnythingInstalled())
    }
}
