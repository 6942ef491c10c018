package favorites

import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.departure.BannerDelegate
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toBundle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The region's announcement banner (data config) at the top of the favorites list. */
@RunWith(RobolectricTestRunner::class)
class FavoritesBannerTest {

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

    private fun showFavorites(): FavoritesFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FavoritesFragment().apply { arguments = MainRoutes.FavoritesArgs("perth").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }
}
