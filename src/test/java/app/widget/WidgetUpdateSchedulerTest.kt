package app.widget

import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import app.widget.config.WidgetConfigFragment
import app.ui3.StopFragment
import hu.torsalor.menetrend.gui.BootstrapActivity
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.ScreenKind
import hu.torsalor.menetrend.ui.secondary.appwidget.WidgetConfigureActivity
import org.robolectric.Robolectric
import android.view.View
import android.widget.TextView
import app.favorites2.FavoritesStore
import app.favorites3.CommonProperties
import app.favorites3.FolderFavorite
import app.favorites3.StopFavorite
import app.net.response.MapFeedUtils
import backend.BackendServer
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.gui.widgets.FavoritesAppWidgetProvider
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import transit.model.Location

/**
 * The favorites widget as the launcher hosts it: a widget set on its configure screen to a stop favorite of an
 * installed region shows the stop and its departures, and a tap opens the app on the stop's board; once that favorite is deleted it is left as it was,
 * kept in the widget table with no next update.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateSchedulerTest {

    @Test
    fun widgetShowsItsFavoriteUntilTheFavoriteIsDeleted() {
        // The shared server is started for the requests that follow; the returned value is not
        // needed.
        BackendServer.shared()
        RegionInstallTest.finishOnboarding()
        // the region's timetable, installed as onboarding does
        RegionInstallTest.installRegion("perth")
        DatabaseProvider.loadDatabase("perth")
        val database = DatabaseProvider.getDatabase("perth")
        val stop = database.getStops().first { it.name == "Market Square" }
        // The four arrays run in parallel, one entry per stop: id, native id, feed id and the
        // location.
        val favorite = StopFavorite(CommonProperties(), arrayListOf(stop.id), intArrayOf(stop.nativeId),
            arrayOf(MapFeedUtils.formatFeedId(database.feedId, stop.id)), arrayOf<Location>(stop))
        // Folder 0 with a null name is the region's root folder.
        val folder = FavoritesStore.regionStore("perth").getFolder(0, null)
        folder.addItem(favorite)

        val context = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // This id is what the configure screen receives and must hand back in its result.
        val widgetId = manager.createWidget(FavoritesAppWidgetProvider::class.java, R.layout.widget_layout)
        val scheduler = WidgetUpdateScheduler.Holder.INSTANCE
        // the launcher opens the configure screen for the new widget; the user taps the favorite on the region's page
        val configure = Robolectric.buildActivity(WidgetConfigureActivity::class.java,
            Intent(context, WidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        val page = configure.supportFragmentManager.fragments.filterIsInstance<WidgetConfigFragment>().single()
        val list = page.binding.recyclerView
        // A RecyclerView creates no rows until it is measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Row 0 is the favorite just added to the root.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(configure.isFinishing)
        // The launcher keeps the widget only on RESULT_OK with the same widget id in the result.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertEquals(widgetId, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))

        val view = manager.getViewFor(widgetId)
        assertEquals("Market Square", view.text(R.id.route_stops_left))
        val departures = view.text(R.id.urg_departure_1) + view.text(R.id.urg_departure_2)
        // The departures may land in either slot; the joined text is the failure message.
        assertTrue(departures, departures.isNotBlank())
        // the tap goes through the launcher entry to MainActivity, which opens the stop's board
        view.findViewById<View>(R.id.root)!!.performClick()
        val tap = shadowOf(context).nextStartedActivity
        // This extra is what marks the launch as coming from this widget.
        assertEquals(widgetId, tap.getIntExtra("launched_from_app_widget", -1))
        val bootstrap = Robolectric.buildActivity(BootstrapActivity::class.java, tap).setup().get()
        // BootstrapActivity passes the launch on; its next started activity is the intent for
        // MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(bootstrap).nextStartedActivity).setup().get()
        assertEquals(ScreenKind.STOP_DETAIL, main.currentScreen)
        assertEquals(listOf(stop.id), (main.currentFragment as StopFragment).state!!.stopIds)
        // The pref holds the widget ids as text; toInt() only succeeds while this widget is the
        // only one stored.
        assertEquals(widgetId, scheduler.prefs.getString("widget_ids", "")!!.toInt())

        // the favorite is deleted: the widget is not redrawn; it stays in the table, due only when marked stale again
        folder.removeItems(listOf(favorite))
        // The shown text is overwritten so that any redraw would be seen.
        view.findViewById<TextView>(R.id.route_stops_left)!!.text = "unchanged"
        // Marked stale and then updated: with the favorite gone the update must leave the view
        // alone.
        scheduler.markStale(widgetId)
        scheduler.updateWidgets()
        assertEquals("unchanged", manager.getViewFor(widgetId).text(R.id.route_stops_left))
        assertTrue(scheduler.hasWidget(widgetId))
        // Long.MAX_VALUE means no update is scheduled.
        assertEquals(Long.MAX_VALUE, scheduler.nextUpdateTime)
    }

    /**
     * Back on the configure screen goes up from an opened folder of the region's page to the page's root,
     * and only from the root leaves the screen, with the widget not configured.
     */
    @Test
    fun backLeavesAFolderBeforeTheScreen() {
        BackendServer.shared()
        RegionInstallTest.installRegion("perth")
        DatabaseProvider.loadDatabase("perth")
        val root = FavoritesStore.regionStore("perth").getFolder(0, null)
        // Folder id 77 with the name "Work"; getFolder(77L, "Work") below opens the same folder.
        val work = FolderFavorite(CommonProperties("Work"), 77L)
        root.addItem(work)
        val database = DatabaseProvider.getDatabase("perth")
        val stop = database.getStops().first()
        FavoritesStore.regionStore("perth").getFolder(77L, "Work").addItem(StopFavorite(CommonProperties(), arrayListOf(stop.id),
            intArrayOf(stop.nativeId), arrayOf(MapFeedUtils.formatFeedId(database.feedId, stop.id)), arrayOf<Location>(stop)))
        try {
            // Started without a widget id, so only the navigation and the cancel result are
            // checked.
            val configure = Robolectric.buildActivity(WidgetConfigureActivity::class.java).setup().get()
            val page = configure.supportFragmentManager.fragments.filterIsInstance<WidgetConfigFragment>().single()
            val list = page.binding.recyclerView
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // The row's position is the folder's index in the root, since the root may hold other
            // items.
            list.findViewHolderForAdapterPosition(root.copyItems().indexOf(work))!!.itemView.performClick()
            assertEquals("Work", page.favoriteFolder.name)

            // The first back only climbs to the root and keeps the screen open.
            configure.onBackPressed()
            assertTrue(page.favoriteFolder.isRoot())
            assertFalse(configure.isFinishing)
            configure.onBackPressed()
            assertTrue(configure.isFinishing)
            // RESULT_CANCELED tells the launcher the widget was not configured.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).resultCode)
        } finally {
            // The folder is removed even if an assertion fails, so other tests find the root as
            // before.
            root.removeItems(listOf(work))
        }
    }

    /**
     * Fails with a NullPointerException when the view has no such TextView.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
}
