package information.rss

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.news.NewsFragment
import com.google.android.material.tabs.TabLayout
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import org.robolectric.Robolectric
import java.time.Duration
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
        // The shared backend serves the feeds, so its config must be loaded first.
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun mergesTheFeedsNewestFirstAndAFeedThatFailsToParseIsOnlyNoted() {
        val model = NewsListViewModel("perth")
        // Waits for either end state, so a failed load shows up at once as a failing cast below.
        awaitMain { model.state.value is NewsListViewModel.LoadState.LoadedState || model.state.value == NewsListViewModel.LoadState.Error }

        val loaded = model.state.value as NewsListViewModel.LoadState.LoadedState
        // Newest first: the road works entry is dated after the timetable one.
        assertEquals(listOf("Harbour Gate stop closes for works", "New timetable from Monday"), loaded.items.map { it.title })
        assertEquals("Transit", loaded.items.first().source)
        // The council feed is cut off in the middle: its entries are missing, the list says so.
        assertTrue(loaded.hasMore)
    }

    @Test
    fun whenEveryFeedLeftOnFailsTheTabShowsTheError() {
        // The user turned the working feed off; only the broken one is fetched.
        App.instance.prefs.putBoolean(NewsListViewModel.PREF_FEED_ENABLED_PREFIX + "perth", false)
        // Created after the preference is written, so the model reads the feed as off.
        val model = NewsListViewModel("perth")
        awaitMain { model.state.value == NewsListViewModel.LoadState.Error }
        assertEquals(NewsListViewModel.LoadState.Error, model.state.value)
    }

    /**
     * From the hub: the news tab lists the feeds' entries newest first; a feed switched off in its menu
     * takes its entries away (here the one working feed: the tab shows the error).
     */
    @Test
    fun newsTabListsTheEntriesAndTheMenuSwitchesAFeedOff() {
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        App.instance.setCurrentRegionId("perth")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        MainActivity.switchToView(activity, MainRoutes.RegionInfoArgs("perth"), null, false)
        // idleFor instead of idle(), since the hub's animations keep posting work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val hub = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NewsFragment
        // Tab 1 is the RSS tab.
        hub.requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.view.performClick()
        val page = hub.childFragmentManager.fragments.filterIsInstance<NewsListFragment>().single()
        val entries = listOf("Harbour Gate stop closes for works", "New timetable from Monday")
        fun shown(): List<String> {
            val list = page.requireView().findViewById<RecyclerView>(R.id.news_list)!!
            // RecyclerView binds no rows until it is measured and laid out; the fixed 1080×1920
            // box gives it room for both entries.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
                else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())
            // Only the entry titles count; other texts in the rows are ignored.
            return texts(list).filter { it in entries }
        }
        // the hub's loading animations never let the looper go idle: run it in steps
        fun await(done: () -> Boolean) = repeat(100) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        await { shown().size == 2 }
        assertEquals(entries, shown())

        val feeds = activity.toolbar.menu.findItem(R.id.news_entry_feeds).subMenu!!
        assertEquals("Perth transit news", feeds.getItem(0).title.toString())
        // Runs the feed's menu item as a tap would, switching that feed off.
        feeds.performIdentifierAction(feeds.getItem(0).itemId, 0)
        // only the broken feed is left: the tab shows the error instead of the entries
        val model = ViewModelProvider(page)[NewsListViewModel::class.java]
        await { model.state.value == NewsListViewModel.LoadState.Error }
        assertEquals(NewsListViewModel.LoadState.Error, model.state.value)
        // Tears the activity down, so its animations and loads stop before the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls for up to 10 s and returns either way; callers assert the outcome.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
