package favorites

import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.departure.BannerDelegate
import app.favorites2.FavoriteStore
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toBundle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The region's announcement banner (data config) at the top of the favorites list, and the rule
 * the favorites' export and import rest on.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    @Test
    fun showsTheBannerAboveTheFavoritesAndADismissedOneStaysAwayForItsCooldown() {
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
        RegionInstallTest.installRegion("perth")

        val fragment = showFavorites()
        val list = fragment.binding!!.recyclerView
        val banner = list.findViewHolderForAdapterPosition(0) as BannerDelegate.BannerViewHolder
        assertEquals("New timetable from Monday", banner.binding.title.text.toString())

        banner.binding.dismissButton.performClick()
        assertEquals(0, fragment.adapter.itemCount)
        assertNull(showFavorites().banner)
    }

    /** Job 31: a region's exported favorites are refused by another region and taken by their own. */
    @Test
    fun anImportFromAnotherRegionIsRefused() {
        val root = File(App.getInstance().filesDir, "favorites-test")
        val perth = File(root, "perth").apply { mkdirs(); resolve("root.json").writeText("{}") }
        val export = ByteArrayOutputStream()
        assertEquals(0, FavoriteStore(perth, "perth").exportTo(export))

        val szeged = File(root, "szeged")
        assertEquals(R.string.import_format_error, FavoriteStore(szeged, "szeged").importFrom(ByteArrayInputStream(export.toByteArray())))
        assertFalse(File(szeged, "root.json").exists())

        val perthAgain = File(root, "perth-again")
        assertEquals(0, FavoriteStore(perthAgain, "perth").importFrom(ByteArrayInputStream(export.toByteArray())))
        assertTrue(File(perthAgain, "root.json").exists())
    }

    private fun showFavorites(): FavoritesFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FavoritesFragment().apply { arguments = MainRoutes.FavoritesArgs("perth").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }
}
