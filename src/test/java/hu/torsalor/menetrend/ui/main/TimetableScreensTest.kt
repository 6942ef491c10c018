package hu.torsalor.menetrend.ui.main

import backend.BackendServer
import content.PackageReference
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.ContentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The timetable screens as MainActivity shows them, over the region's timetable installed as
 * onboarding installs it (terms accepted, consent finished, permissions asked).
 */
@RunWith(RobolectricTestRunner::class)
class TimetableScreensTest {

    @Before
    fun installRegion() {
        BackendServer.shared()
        val app = App.getInstance()
        val now = System.currentTimeMillis()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2024.4.5.12957"
        app.userPrefs.putLong(now, "tos_accepted_date")
        app.devicePrefs.putLong(now, "ump_consent_finished_date")
        app.devicePrefs.putLong(now, "permissions_requested_date")
        ContentManager.downloadUpdateIndex()
        runBlocking {
            ContentManager.performUpdates(listOf(PackageReference("perth", ContentManager.MAIN_DB_PATH)), { true }, {})
        }
        app.setCurrentRegionId("perth")
    }

    @Test
    fun favoritesIsTheFirstScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        println("next: " + shadowOf(activity).nextStartedActivity)
        println("fragments: " + activity.supportFragmentManager.fragments)
        assertEquals(ScreenKind.FAVORITES, activity.currentScreen)
    }
}
