package journey

import hu.torsalor.menetrend.composeRoots
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import adapter.delegate.DelegationAdapter
import app.elmebex.model.ElmebexPathInfo
import app.renmevel.Co2BottomSheet
import app.map.CommonMapFragment
import app.map.RouteMapFragment
import app.steps.ItineraryFragment
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.ScreenKind
import kotlinx.coroutines.runBlocking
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
import transit.model.PathInfo
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The journey planner screen (DIRECTIONS) as MainActivity shows it, over the installed region: the
 * region's online planner (the backend stand-in's plan-trip) and the offline engine both answer,
 * and a result opens the itinerary screen with its CO2 sheet, calendar export and map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DirectionsScreenTest {
    /**
     * Test times are wall clock in the region's zone; e.g. millis(14, 7) is 07:00 there on 14
     * December 2026.
     */
    private val zone = ZoneId.of("Australia/Perth")

    @Before
    fun installRegion() {
        BackendServer.shared()
        // The region list (with its API base) is read when the repository loads: as on a start
        // after the app fetched its config, it is read again from the served config.
        runBlocking { ConfigManager.performConfigUpdate() }
        // Drops the loaded repository so the region list is read again from the config just
        // fetched.
        ContentManager.resetRepository()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
    }

    /**
     * First stop with that exact name; throws if the region has none.
     */
    private fun stop(name: String) = DatabaseProvider.getDatabase("perth").getStops().first { it.name == name }

    private fun millis(day: Int, hour: Int) = ZonedDateTime.of(2026, 12, day, hour, 0, 0, 0, zone).toInstant().toEpochMilli()

    private fun time(millis: Long) = Instant.ofEpochMilli(millis).atZone(zone).toLocalDateTime().toString()

    /** Opens the planner from [from] to [to] and waits until every source has answered. */
    private fun plan(activity: MainActivity, from: String, to: String, departAt: Long?, arriveBy: Long?): ResultsView {
        // Opens DIRECTIONS with both ends as stops and at most one of depart/arrive times set.
        MainActivity.switchToView(activity, MainRoutes.SearchArgs("perth", stop(from), stop(to), null, departAt, arriveBy), null, false)
        ShadowLooper.idleMainLooper()
        assertEquals(ScreenKind.DIRECTIONS, activity.currentScreen)
        return finish(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as ResultsView)
    }

    /**
     * Waits up to 15 s for every source to finish; returns the screen even if one has not, and the
     * assertions then fail.
     */
    private fun finish(screen: ResultsView): ResultsView {
        val deadline = System.currentTimeMillis() + 15_000
        while (screen.searchState.phase != JourneyState.Phase.FINISHED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return screen
    }

    /**
     * Depth-first search for the first view of `type` that passes `test`.
     */
    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean = { true }): T? =
        if (type.isInstance(view) && test(type.cast(view))) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, test) } }

    /**
     * Exactly one source of that class, else single() throws.
     */
    private fun <T : JourneySearch> ResultsView.source(type: Class<T>) = dataSources.filterIsInstance(type).single()

    private fun paths(source: JourneySearch): List<PathInfo> = (source as app.trip2.SearchDataSource).getPaths().orEmpty().map { it as PathInfo }

    /** The text of the shown views and Compose nodes under [view]. */
    private fun texts(view: View): List<String> {
        // Idles first so pending updates are drawn. TextViews count only when shown; Compose
        // content is read through each ViewRootForTest's semantics.
        ShadowLooper.idleMainLooper()
        val out = ArrayList<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (v is TextView && v.isShown) out.add(v.text.toString())
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Clicks the Compose node under [view] that shows [text] or has it as its description. */
    private fun click(view: View, text: String) {
        // Descriptions are wrapped as AnnotatedString so one comparison covers both. Only nodes
        // with a click action match, so a plain label with the same text is skipped.
        fun find(node: SemanticsNode): SemanticsNode? =
            if ((node.config.getOrNull(SemanticsProperties.Text).orEmpty() + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
                    .map { androidx.compose.ui.text.AnnotatedString(it) }).any { it.text == text } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        composeRoots(view).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Two stops in the planner give an online itinerary riding route 1 between
     * them beside the offline one; the online one opens in the itinerary screen, whose CO2 badge
     * (from the trip extras) opens the CO2 sheet, whose calendar button hands the trip's times
     * to the calendar and whose map menu item shows the ride on the map.
     */
    @Test
    fun twoStopsGiveItinerariesThatOpenInTheItineraryScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Depart at 07:30, so the first trips leave at 08:00.
        val screen = plan(activity, "Central Station", "University", millis(14, 7) + 30 * 60_000, null)

        val offline = paths(screen.source(app.offline.directions.OfflineDataSource::class.java)).first()
        assertEquals("2026-12-14T08:00", time(offline.getStartTime()))
        val online = paths(screen.source(app.directions.online.OnlineDataSource::class.java))
        val ride = online.first().getSegments().single { it is app.transit.data.RouteSegment.RouteLegSegment } as app.transit.data.RouteSegment.RouteLegSegment
        assertEquals("1", ride.routeLine.route.shortName)
        assertEquals("2026-12-14T08:00", time(ride.startTime))
        assertEquals("2026-12-14T08:15", time(ride.endTime))

        // the trip extras bring the CO2 figures after the search
        val deadline = System.currentTimeMillis() + 10_000
        // Up to 10 s; if the figures never come, the `!!` below fails.
        while ((online.first() as ElmebexPathInfo).co2Data == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        // the online row opens the itinerary
        val list = screen.binding.results
        val adapter = list.adapter as DelegationAdapter<*>
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { adapter.collection!![list.getChildAdapterPosition(it)] === online.first() }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ScreenKind.ITINERARY, activity.currentScreen)
        val itinerary = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as ItineraryFragment
        val shown = texts(itinerary.requireView())
        assertTrue(shown.toString(), shown.contains("University") && shown.contains("08:15"))

        val co2 = (online.first() as ElmebexPathInfo).co2Data!!
        // The badge shows emitted / 10, rounded, then / 100; e.g. 1234 → 123 → 1.23.
        click(itinerary.requireView(), activity.getString(R.string.spread, Math.round(co2.emitted / 10.0) / 100.0))
        val sheet = activity.supportFragmentManager.findFragmentByTag("co2_details") as Co2BottomSheet
        val sheetText = texts(sheet.requireView()).joinToString("\n")
        assertTrue(sheetText, sheetText.contains(activity.getString(R.string.expected_carbon_co2, Math.round(co2.emitted / 10.0) / 100.0)))
        // Closed so the next clicks reach the itinerary rather than the sheet.
        sheet.dismiss()
        ShadowLooper.idleMainLooper()

        click(itinerary.requireView(), activity.getString(R.string.edit))
        val calendar = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_EDIT, calendar.action)
        // The calendar entry spans the trip exactly, in epoch milliseconds.
        assertEquals(online.first().getStartTime(), calendar.getLongExtra("beginTime", 0))
        assertEquals(online.first().getEndTime(), calendar.getLongExtra("endTime", 0))

        // the map menu item opens the map with the trip drawn on it
        shadowOf(activity).clickMenuItem(R.id.menu_map)
        ShadowLooper.idleMainLooper()
        assertEquals(ScreenKind.MAP, activity.currentScreen)
        val routeMap = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RouteMapFragment
        val map = routeMap.childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment
        var lines = emptyList<Feature>()
        val drawn = System.currentTimeMillis() + 10_000
        while (lines.isEmpty() && System.currentTimeMillis() < drawn) {
            Thread.sleep(20)
            // This overload also moves the looper clock 50 ms, so delayed map work runs.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            lines = map.style?.getSourceAs<GeoJsonSource>("x-data-paths-lines")?.querySourceFeatures(null).orEmpty()
        }
        // the ride is the solid line, from the first stop to the last
        val line = (lines.single { it.getNumberProperty("d").toInt() == 0 }.geometry() as LineString).coordinates()
        // The ride's line runs from the first stop to the last, within 1e-6 degrees.
        for ((point, stop) in listOf(line.first() to stop("Central Station"), line.last() to stop("University"))) {
            assertEquals(stop.latitude, point.latitude(), 1e-6)
            assertEquals(stop.longitude, point.longitude(), 1e-6)
        }
    }

    /**
     * Arrive-by (from the planner's arguments): the online planner plans back from the time, 10:00
     * Monday giving the 08:00 trip of that morning, and the time button says "arrive by".
     */
    @Test
    fun arriveByPlansTheOnlineTripBackFromTheTime() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Arrive by 10:00 on Monday the 14th.
        val screen = plan(activity, "Central Station", "University", null, millis(14, 10))

        // Formatting the label with an empty argument gives its fixed start, which the button text
        // must begin with.
        assertTrue(screen.binding.buttons.timeButton.text.startsWith(activity.getString(R.string.results_view_052, "")))
        val online = paths(screen.source(app.directions.online.OnlineDataSource::class.java))
        // No online trip ends after 10:00.
        assertTrue(online.isNotEmpty() && online.all { it.getEndTime() <= millis(14, 10) })
        assertEquals("2026-12-14T08:00", time(online.first().getSegments().single { it is app.transit.data.RouteSegment.RouteLegSegment }.startTime))
    }

    /**
     * "Arrive by" from the time button's menu and a time set in its picker reach the plan
     * request, and the trips shown arrive by then; River Park to Central Station rides route 2
     * towards Central Station, and the plan names its ends.
     */
    @Test
    fun pickedArriveByTimeReachesThePlanRequest() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = plan(activity, "River Park", "Central Station", null, null)
        screen.binding.buttons.timeButton.performClick()
        ShadowLooper.idleMainLooper()
        // The newest window comes first, so the time button's popup is found before older lists.
        val menu = android.view.WindowManagerGlobal.getInstance().windowViews.asReversed().firstNotNullOf { find(it, android.widget.ListView::class.java) }
        val item = (0 until menu.count).single { menu.adapter.getItem(it).toString() == activity.getString(R.string.menu_title_arrive_by) }
        menu.performItemClick(menu.adapter.getView(item, null, menu), item, menu.adapter.getItemId(item))
        ShadowLooper.idleMainLooper()

        val picker = (screen.childFragmentManager.findFragmentByTag("picker") as androidx.fragment.app.DialogFragment).requireView()
        // DatePicker months count from 0, so 11 is December.
        find(picker, android.widget.DatePicker::class.java)!!.updateDate(2026, 11, 14)
        find(picker, android.widget.TimePicker::class.java)!!.apply { hour = 18; minute = 0 }
        find(picker, android.widget.Button::class.java) { it.text == activity.getString(android.R.string.ok) }!!.performClick()
        // Waits for the search the picked time started.
        finish(screen)

        // The last plan-trip request is the one made after the pick.
        val asked = BackendServer.shared().requests("regions/").last { it.subPath.endsWith("plan-trip.json") }.query
        // The query sends the date, the time and the arrive-by flag as strings.
        assertEquals(listOf("2026-12-14", "18:00", "true"), listOf(asked["date"], asked["time"], asked["arriveBy"]))
        val online = paths(screen.source(app.directions.online.OnlineDataSource::class.java)).map { it as ElmebexPathInfo }
        assertTrue(online.isNotEmpty() && online.all { it.getEndTime() <= millis(14, 18) })
        val ride = online.first().getSegments().single { it is app.transit.data.RouteSegment.RouteLegSegment } as app.transit.data.RouteSegment.RouteLegSegment
        // Route 2 is named after Central Station, which is also the destination.
        assertEquals(listOf("Central Station", "River Park", "Central Station"), listOf(ride.routeLine.name, online.first().origin.name, online.first().destination.name))
    }

    /** The walk row opens the walk detail screen, which shows the walk's distance. */
    @Test
    fun walkRowOpensTheWalkDetailScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = plan(activity, "River Park", "Central Station", null, null)
        // Takes the first walk row in the results.
        screen.binding.results.findViewById<View>(R.id.walk_container).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ScreenKind.WALKBIKE_DETAILS, activity.currentScreen)

        val details = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as app.map.listeners.ItineraryFragment
        val deadline = System.currentTimeMillis() + 10_000
        // The walk itinerary loads after the screen opens.
        while (details.itinerary == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val distance = details.itinerary!!.distance
        // Checked as a range, not an exact length: 1000 to 1150.
        assertTrue(distance.toString(), distance in 1000.0..1150.0)
        val shown = texts(details.requireView())
        // Compared as formatted text, the way the screen shows it.
        assertTrue(shown.toString(), shown.any { it.contains(app.api.DateFormatUtils.formatDistance(distance)) })

        // the one walk leg's map marks its start and its end
        var places = emptyList<Feature>()
        // Another 10 s beyond the first deadline for the map to draw its markers.
        while (places.isEmpty() && System.currentTimeMillis() < deadline + 10_000) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            places = details.mapStyle?.getSourceAs<GeoJsonSource>("itinerary-places")?.querySourceFeatures(null).orEmpty()
        }
        assertEquals(1, details.itinerary!!.legs.size)
        // One leg, so two markers: its start and its end.
        assertEquals(2, places.size)
    }

    /** A planned trip saved from the toolbar is a trip favorite from its start to its destination. */
    @Test
    fun plannedTripIsSavedAsAFavorite() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        plan(activity, "Central Station", "University", millis(14, 7), null)
        shadowOf(activity).clickMenuItem(R.id.action_save_to_favorites)

        // Exactly one trip favorite, with the planner's two ends.
        val saved = app.favorites2.FavoritesStore.regionStore("perth").getFolder(0L, null).entries
            .filterIsInstance<app.favorites3.TextFavorite>().single()
        assertEquals("Central Station", saved.origin!!.name)
        assertEquals("University", saved.destination!!.name)
    }

    /** No route found: on a Saturday no route 2 trip runs, and each planner says it found none. */
    @Test
    fun noRouteFoundIsShownForEachPlanner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The 19th is a Saturday, when route 2 has no trip.
        val screen = plan(activity, "Central Station", "Harbour Gate", millis(19, 12), null)
        val noRoute = activity.getString(R.string.favorite_item_adapter_325)

        for (source in listOf(app.directions.online.OnlineDataSource::class.java, app.offline.directions.OfflineDataSource::class.java)) {
            val planner = screen.source(source)
            assertTrue(paths(planner).isEmpty())
            assertEquals(noRoute, (planner as app.trip2.SearchDataSource).getSummary(activity))
        }
        // One "no route" text per planner, both on screen.
        assertEquals(2, texts(screen.requireView()).count { it == noRoute })
    }
}
