package hu.torsalor.menetrend.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker
import app.factories.LocationProvider
import app.feed.ids.StopId
import app.home.region.ConnectionMode
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.stops.StopsFragment
import app.ui3.StopFragment
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.ConfigUpdateWorker
import hu.torsalor.menetrend.workerParameters
import kotlinx.coroutines.runBlocking
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The stops list, the nearby stations, a stop's board and a trip's stop list as MainActivity
 * shows them, over the region's timetable installed as onboarding installs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class StopAndTripScreensTest {

    private val server = BackendServer.shared()

    @Before
    fun installRegion() {
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        // the data config names the region's transit API (realtime on)
        // The data config from the backend names the region's transit API (realtime on); the
        // regions are read from it as the app's next start reads them.
        runBlocking { ConfigUpdateWorker(app, workerParameters()).doWork() }
        ContentManager.resetRepository()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
    }

    private fun perth(day: Int, h: Int, m: Int) =
        ZonedDateTime.of(2026, 12, day, h, m, 0, 0, ZoneId.of("Australia/Perth")).toInstant().toEpochMilli()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun open(route: MainRoutes, activity: MainActivity) {
        MainActivity.switchToView(activity, route, null, false)
        idle()
    }

    private fun idle() {
        for (i in 0 until 20) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun views(activity: MainActivity): List<View> {
        val out = ArrayList<View>()
        fun walk(view: View) {
            if (view.isShown) out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.findViewById<View>(R.id.fragment_container)!!)
        return out
    }

    /** The visible text of the current screen's views, one string. */
    private fun screenText(activity: MainActivity): String {
        idle()
        return views(activity).filterIsInstance<TextView>().joinToString("\n") { it.text }
    }

    /** The row (the nearest clickable parent) of the visible text. */
    private fun row(activity: MainActivity, text: String): View {
        var view: View = views(activity).filterIsInstance<TextView>().first { it.text.toString().trim() == text }
        while (!view.isClickable && !view.isLongClickable) view = view.parent as View
        return view
    }

    private fun stopsFragment(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as StopsFragment

    private val stopNames = Regex("Central Station|Harbour Gate|Market Square|River Park|University")

    /**
     * All stops; a stop's menu shows the stops near it (nearest first, within a
     * kilometre); a typed name filters them, and a stop's menu opens its board.
     */
    @Test
    fun stopsListNearestSearchAndTheStopMenu() {
        val activity = launch()
        open(MainRoutes.NearbyArgs("perth", "all", null, null), activity)
        assertEquals(ScreenKind.STOPS_LIST, activity.currentScreen)
        assertEquals(5, stopNames.findAll(screenText(activity)).count())

        row(activity, "Market Square").performLongClick()
        stopsFragment(activity).actionMode!!.menu.performIdentifierAction(R.id.action_stops_nearby, 0)
        val nearby = screenText(activity)
        assertEquals(nearby, listOf("Market Square", "Market Square", "Central Station", "River Park"),
            stopNames.findAll(nearby).map { it.value }.toList())

        val menu = activity.toolbar.menu
        for (i in 0 until menu.size()) {
            if (menu.getItem(i).itemId == R.id.search) (menu.getItem(i).actionView as SearchView).setQuery("Central", false)
        }
        val found = screenText(activity)
        assertEquals(found, listOf("Market Square", "Central Station"), stopNames.findAll(found).map { it.value }.toList())
        row(activity, "Central Station").performLongClick()
        stopsFragment(activity).actionMode!!.menu.performIdentifierAction(R.id.action_timetable, 0)
        idle()
        assertEquals(ScreenKind.STOP_DETAIL, activity.currentScreen)
    }

    /** The stations near the user's location, nearest first, each asking for its departures. */
    @Test
    fun nearbyStopsAskForTheirDepartures() {
        LocationProvider.firstRepository.getState().updateLocation(-31.9514, 115.8600)
        val asked = server.requests("regions/").size
        val activity = launch()
        open(MainRoutes.StopArgs("perth", null), activity)

        assertEquals(ScreenKind.STATIONS, activity.currentScreen)
        fun departures() = server.requests("regions/").drop(asked).filter { it.subPath.endsWith("arrivals-and-departures-for-stop.json") }
            .map { it.query.getValue("stopId") }.sorted()
        // the screen asks for each stop's departures in the background: wait for the three before reading them
        for (i in 0 until 100) { if (departures().size >= 3) break; Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("perth_S1", "perth_S2", "perth_S3"), departures())
        // each card keeps its name over its departures (whose headsigns name stops too) or its no-departures row
        fun names() = views(activity).filter { it.id == R.id.view_stop_row_name }.map { (it as TextView).text.toString() }
        for (i in 0 until 100) { if (names().size >= 3) break; Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("Central Station", "Market Square", "River Park"), names())
    }

    /**
     * A stop's board at a chosen time (a Monday, 07:30 in Perth) shows the transit
     * API's delay over the timetable and the alert in force on its routes; its departure opens the trip, whose stop list carries the
     * delay, and whose menu adds it to the calendar, exports it as .ics and shares it as text
     * (from its first stop to its last).
     */
    @Test
    fun tripFromAStopBoardWithTheDelayToCalendarIcsAndShare() {
        server.transit.delay("T1", 120)
        val activity = launch()
        open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), perth(14, 7, 30)), activity)
        val board = screenText(activity)
        assertTrue(board, board.contains("University") && board.contains("dec. 14 08:02"))
        assertTrue(board, board.contains("Route 1 detour") && !board.contains("Harbour Gate stop closed"))
        // the countdowns are in minutes
        assertTrue(board, board.contains(activity.getString(R.string.s_minutes)) && !board.contains(activity.getString(R.string.s_now)))

        row(activity, "University").performClick()
        idle()
        assertEquals(ScreenKind.TRIP_DETAIL, activity.currentScreen)
        val trip = screenText(activity)
        assertTrue(trip, Regex("dec. 14 08:02\\nCentral Station\\n[^$]*dec. 14 08:07\\nMarket Square\\n[^$]*dec. 14 08:17\\nUniversity").containsMatchIn(trip))

        val shadow = shadowOf(activity)
        shadow.clickMenuItem(R.id.action_add_calendar)
        val event = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_EDIT, event.action)
        assertEquals(perth(14, 8, 2), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals("Central Station", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION))

        shadow.clickMenuItem(R.id.action_export_calendar)
        val create = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        val document = Uri.parse("content://documents/menetrend.ics")
        val ics = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(document, ics)
        shadow.receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(document))
        idle()
        val text = ics.toString("UTF-8")
        assertTrue(text, text.contains("DTSTART:20261214T000200Z") && text.contains("LOCATION:Central Station"))

        shadow.clickMenuItem(R.id.action_share_text)
        val share = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Central Station - University"))
    }

    /**
     * The board lists the stop's useful links that the transit API sends under its
     * in-between header, and a link opens its page; a stop without links shows no such section.
     */
    @Test
    fun boardShowsTheStopsLinksFromTheTransitApi() {
        val activity = launch()
        val url = "https://example.org/stops/central-station"
        val header = activity.getString(R.string.stops_between_header)
        fun board(stop: String): String {
            open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", stop)), perth(14, 7, 30)), activity)
            // the links follow the departures, alerts and nearby stops: scrolled to the end of the list
            views(activity).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            return screenText(activity)
        }
        val central = board("S1")
        assertTrue(central, central.contains(header) && central.contains(url))
        row(activity, url).performClick()
        assertEquals(Uri.parse(url), shadowOf(activity).nextStartedActivity.data)

        val market = board("S2")
        assertTrue(market, !market.contains(header))
    }

    /**
     * A time picked in the board's time popup with fewer departures (Market Square's two on
     * Monday morning, then Saturday 09:30's one) shows the one departure.
     */
    @Test
    fun boardAtANewTimeWithFewerDeparturesShowsThem() {
        val activity = launch()
        open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S2")), perth(14, 7, 30)), activity)
        val board = activity.currentFragment as StopFragment
        assertEquals(2, board.adapter!!.departures.size())
        board.stopInfoHolder!!.views.labelButton.performClick()
        val popup = shadowOf(activity.application).latestPopupWindow.contentView as ListView
        val pickTime = (0 until popup.count).first { popup.adapter.getItem(it).toString() == activity.getString(R.string.menu_title_timetable_time) }
        popup.performItemClick(null, pickTime, 0)
        ShadowLooper.idleMainLooper()
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val picker = all(activity.supportFragmentManager.findFragmentByTag("picker")!!.requireView())
        picker.filterIsInstance<DatePicker>().single().updateDate(2026, 11, 19)
        picker.filterIsInstance<TimePicker>().single().apply { hour = 9; minute = 30 }
        picker.filterIsInstance<Button>().first { it.text == activity.getString(android.R.string.ok) }.performClick()
        val saturday = screenText(activity)
        assertTrue(saturday, saturday.contains("10:05"))
        assertEquals(1, board.adapter!!.departures.size())
    }

    /**
     * Rules of the board: a trip of the evening before still departs after midnight (the New
     * Year's Eve run reaches Market Square at 00:06), and a stop with no service that day (Harbour
     * Gate on a Saturday) shows no departures.
     */
    @Test
    fun boardAcrossMidnightAndAStopWithoutServiceThatDay() {
        val activity = launch()
        val newYear = ZonedDateTime.of(2027, 1, 1, 0, 0, 0, 0, ZoneId.of("Australia/Perth")).toInstant().toEpochMilli()
        open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S2")), newYear), activity)
        val night = screenText(activity)
        assertTrue(night, night.contains("00:06") && night.contains("Central Station"))

        open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S5")), perth(19, 6, 0)), activity)
        val saturday = screenText(activity)
        assertTrue(saturday, !Regex("\\d\\d:\\d\\d").containsMatchIn(saturday.substringAfter("06:00")))
    }

    /** Offline (realtime off in the drawer): the trip of a departure shows the run of its day from the timetable. */
    @Test
    fun offlineTripShowsTheRunOfTheDeparturesDay() {
        val activity = launch()
        activity.drawerController.handleDrawerSwitchClick(ConnectionMode.OFFLINE_MODE, true)
        try {
            open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), perth(14, 7, 30)), activity)
            row(activity, "University").performClick()
            idle()
            val trip = screenText(activity)
            assertTrue(trip, Regex("dec. 14 08:00\\nCentral Station\\n[^$]*dec. 14 08:15\\nUniversity").containsMatchIn(trip))
        } finally {
            activity.drawerController.handleDrawerSwitchClick(ConnectionMode.OFFLINE_MODE, false)
        }
    }
}
