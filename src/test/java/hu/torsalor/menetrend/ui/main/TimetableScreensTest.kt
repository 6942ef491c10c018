package hu.torsalor.menetrend.ui.main

import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import backend.BackendServer
import hu.torsalor.menetrend.App
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.schedules.RouteSchedulesFragment
import androidx.appcompat.app.AlertDialog
import app.favorites2.FavoritesStore
import app.feed.ids.RouteId
import app.feed.ids.StopId
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The timetable screens as MainActivity shows them, over the region's timetable installed as
 * onboarding installs it (terms accepted, consent finished, permissions asked).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class TimetableScreensTest {

    @Before
    fun installRegion() {
        // Started before the app makes any request; these tests read none of its recorded
        // requests.
        BackendServer.shared()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
    }

    private fun open(route: MainRoutes, activity: MainActivity) {
        MainActivity.switchToView(activity, route, null, false)
        // A single idle here, without the timed wait the stop screens need.
        ShadowLooper.idleMainLooper()
    }

    /** The visible text of the current screen's views, one string. */
    private fun screenText(activity: MainActivity): String {
        // Queued main-looper work runs first, so the text is read after the screen updates.
        ShadowLooper.idleMainLooper()
        val out = StringBuilder()
        fun walk(view: View) {
            if (view is TextView && view.isShown) out.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.findViewById<View>(R.id.fragment_container)!!)
        return out.toString()
    }

    /**
     * A stop's board at a chosen time (a Monday, 07:30 in Perth) shows the
     * next departures, and saved from the toolbar it shows on the favorites screen with its live
     * departures from now on.
     */
    @Test
    fun favoriteSavedFromAStopBoardShowsOnTheFavoritesScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 2026-12-14 07:30 in Perth, a Monday.
        val monday = ZonedDateTime.of(2026, 12, 14, 7, 30, 0, 0, ZoneId.of("Australia/Perth")).toInstant().toEpochMilli()
        open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), monday), activity)
        assertEquals(ScreenKind.STOP_DETAIL, activity.currentScreen)
        val board = screenText(activity)
        // 08:00 is the first weekday departure after 07:30.
        assertTrue(board, board.contains("University") && board.contains("08:00"))

        shadowOf(activity).clickMenuItem(R.id.action_save_to_favorites)
        open(MainRoutes.FavoritesArgs("perth"), activity)

        assertEquals(ScreenKind.FAVORITES, activity.currentScreen)
        var text = screenText(activity)
        // Waits about 5 s at most while the favorite still shows its "..." placeholder.
        for (i in 0 until 100) {
            if (!text.contains("...")) break
            Thread.sleep(50)
            text = screenText(activity)
        }
        assertTrue(text, text.contains("Central Station"))
        // Favorites show live departures, so the expected time comes from the real clock, not the
        // board's chosen time.
        val next = nextDepartureFromCentralStation(ZonedDateTime.now(ZoneId.of("Australia/Perth")))
        // Without a departure in the window, the favorite shows the adapter's quantity string for
        // 1 instead.
        assertTrue(text, text.contains(next ?: activity.resources.getQuantityString(R.plurals.favorite_item_adapter_005, 1)))
    }

    /**
     * A saved stop's toolbar action offers copy, edit and delete of its favorite; delete
     * takes it out of the favorites and the snackbar's undo puts it back.
     */
    @Test
    fun aSavedFavoriteIsDeletedFromTheToolbarAndItsUndoBringsItBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        open(MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S2")), null), activity)
        shadowOf(activity).clickMenuItem(R.id.action_save_to_favorites)
        // The new favorite's id is read from the fragment's arguments, where saving put it.
        val id = activity.currentFragment.arguments!!.getLong("favorite_id")
        val folder = FavoritesStore.regionStore("perth").getFolder(0L, null)
        assertNotNull(folder.getItemById(id))

        shadowOf(activity).clickMenuItem(R.id.action_remove_from_favorites)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The menu offers copy, edit and delete, so delete is at index 2.
        assertEquals("Favorites delete", dialog.listView.adapter.getItem(2).toString())
        dialog.listView.performItemClick(null, 2, 2)
        ShadowLooper.idleMainLooper()
        assertNull(folder.getItemById(id))

        // The snackbar's action is the undo.
        activity.currentSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertNotNull(folder.getItemById(id))
        // Undo restores the favorite under the same id.
        assertEquals(id, activity.currentFragment.arguments!!.getLong("favorite_id"))
    }

    /**
     * The first departure from Central Station in the 21 hours from [now] that a favorite asks
     * for, as the data set has them (weekdays 08:00 and 08:30, weekends 10:00), or null if none.
     */
    private fun nextDepartureFromCentralStation(now: ZonedDateTime): String? =
        (0L..1L).flatMap { days ->
            val day = now.toLocalDate().plusDays(days)
            (if (day.dayOfWeek.value <= 5) listOf("08:00", "08:30") else listOf("10:00")).map { day.atTime(LocalTime.parse(it)).atZone(now.zone) to it }
        }.firstOrNull { (time, _) -> time.isAfter(now) && time.isBefore(now.plusSeconds(75600)) }?.second

    /**
     * The full-day timetable of route 2 at Central Station on a Friday shows the
     * day's departure (its arrival from the other end left out), and the Saturday after it, a day
     * without service, none.
     */
    @Test
    fun fullDayTimetableShowsTheDayAndADayWithoutService() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val database = DatabaseProvider.getDatabase("perth")
        // 2026-12-18 12:00 in Perth, a Friday.
        val friday = ZonedDateTime.of(2026, 12, 18, 12, 0, 0, 0, ZoneId.of("Australia/Perth")).toInstant().toEpochMilli()
        open(MainRoutes.ScheduleArgs("perth", intArrayOf(database.getRouteForGtfsId(RouteId("perth", "R2"))!!.nativeId), null,
            database.getStopForGtfsId(StopId("perth", "S1"))!!.nativeId, null, friday, null, null), activity)

        assertEquals(ScreenKind.SCHEDULE_DETAIL, activity.currentScreen)
        val text = screenText(activity)
        // Each row shows the hour and the minute two spaces apart. Exactly one row, 08:30, is
        // expected.
        assertEquals(text, listOf("08  30"), Regex("\\d\\d  \\d\\d.*").findAll(text).map { it.value }.toList())
    }

    /**
     * The full-day timetable's day heading opens the day picker, which greys out the days
     * on which route 2 doesn't run (Saturday 19th) and not the others (Friday 18th); a picked day
     * (Monday 21st) becomes the timetable's day.
     */
    @Test
    fun dayPickerMarksTheDaysWithoutService() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val database = DatabaseProvider.getDatabase("perth")
        val friday = ZonedDateTime.of(2026, 12, 18, 12, 0, 0, 0, ZoneId.of("Australia/Perth")).toInstant().toEpochMilli()
        open(MainRoutes.ScheduleArgs("perth", intArrayOf(database.getRouteForGtfsId(RouteId("perth", "R2"))!!.nativeId), null,
            database.getStopForGtfsId(StopId("perth", "S1"))!!.nativeId, null, friday, null, null), activity)
        (activity.currentFragment as RouteSchedulesFragment).todayLoader.view.performClick()
        ShadowLooper.idleMainLooper()

        // the picker's day cells, December's first
        val cells = ArrayList<TextView>()
        fun walk(view: View) {
            if (view is TextView) cells.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        // The first cell with the text is taken, so "18" and "19" are December's cells.
        fun day(text: String) = cells.first { it.text == text }
        assertTrue(day("18").isEnabled)
        assertTrue(!day("19").isEnabled)
        // Monday 21 December, a service day.
        day("21").performClick()

        val text = screenText(activity)
        // The day heading is followed directly by that day's single row.
        assertTrue(text, text.contains("2026. 12. 21.\n08  30"))
    }

    /** The routes list opened with a typed name shows the routes it names only. */
    @Test
    fun routesListFiltersByATypedName() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The second argument is the typed name the routes list is filtered by.
        open(MainRoutes.RegionArgs("perth", "Harbour"), activity)

        assertEquals(ScreenKind.ROUTES_LIST, activity.currentScreen)
        val text = screenText(activity)
        assertTrue(text, text.contains("Harbour Gate") && !text.contains("University"))
    }
}
