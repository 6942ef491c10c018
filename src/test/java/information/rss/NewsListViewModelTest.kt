package information.rss

import android.os.Looper
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news hub's RSS tab: the region's feeds fetched and merged, newest first. */
@RunWith(RobolectricTestRunner::class)
class NewsListViewModelTest {

    @Before
    fun config() {
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun mergesTheFeedsNewestFirstAndAFeedThatFailsToParseIsOnlyNoted() {
        val model = NewsListViewModel("perth")
        awaitMain { model.state.value is NewsListViewModel.LoadState.LoadedState || model.state.value == NewsListViewModel.LoadState.Error }

        val loaded = model.state.value as NewsListViewModel.LoadState.LoadedState
        assertEquals(listOf("Harbour Gate stop closes for works", "New timetable from Monday"), loaded.items.map { it.title })
        assertEquals("Transit", loaded.items.first().source)
        // The council feed is cut off in the middle: its entries are missing, the list says so.
        assertTrue(loaded.hasMore)
    }

    @Test
    fun whenEveryFeedLeftOnFailsTheTabShowsTheError() {
        // The user turned the working feed off; only the broken one is fetched.
        App.instance.prefs.putBoolean(NewsListViewModel.PREF_FEED_ENABLED_PREFIX + "perth", false)
        val model = NewsListViewModel("perth")
        awaitMain { model.state.value == NewsListViewModel.LoadState.Error }
        assertEquals(NewsListViewModel.LoadState.Error, model.state.value)
    }

    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
