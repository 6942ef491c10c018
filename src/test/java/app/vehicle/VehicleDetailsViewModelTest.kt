package app.vehicle

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.composeRoots
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import ui.main.vehicles.VehiclesListFragment
import org.robolectric.RuntimeEnvironment
import hu.torsalor.menetrend.ui.secondary.gallery.GalleryActivity
import java.time.Duration
import org.robolectric.Robolectric
import backend.BackendServer
import config.ConfigManager
import warnings.VehicleWarning
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A vehicle's details sheet, as its view model loads the vehicle the fleet list names. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class VehicleDetailsViewModelTest {

    private lateinit var server: BackendServer

    @Before
    fun config() {
        server = BackendServer.shared()
        // Blocks until the config update completes, so every test starts with the backend's config
        // loaded.
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun anOnlineVehicleShowsItsRouteAndAnOfflineOneItsLastPlace() {
        val online = VehicleDetailsViewModel("perth", "1ABC101", "Volvo B8RLE", null)
        val offline = VehicleDetailsViewModel("perth", "1ABC203", "MAN Lion's City", null)
        // Both models load at once, and the wait covers both before any assertion dereferences
        // details with !!.
        awaitMain { online.details() != null && offline.details() != null }

        assertEquals("1", online.details()!!.online!!.routeBadge!!.name)
        assertEquals("1ABC-101", online.details()!!.licensePlate!!.displayValue)
        assertNull(offline.details()!!.online)
        // A tolerance of 1e-9 compares the latitude as a double without requiring exact binary
        // equality.
        assertEquals(-31.96, offline.details()!!.offline!!.lastKnownLat!!, 1e-9)
    }

    @Test
    fun aFailedRefreshKeepsTheDetailsShownWithAWarning() {
        val model = VehicleDetailsViewModel("perth", "1ABC101", "Volvo B8RLE", null)
        awaitMain { model.details() != null }
        model.active = false

        // The next request under "colibri/" answers 500, so the reload below is the call that
        // fails.
        server.failNext("colibri/", 1, 500)
        model.reload()
        awaitMain { model.warnings.value.isNotEmpty() }
        // The details stay non-null and the warning list holds exactly one Failed entry, so a
        // failed refresh keeps the earlier data.
        assertNotNull(model.details())
        assertTrue(model.warnings.value.single() is VehicleWarning.Failed)
    }

    @Test
    fun theVehiclesPhotosOpenInTheGalleryWhoseBackButtonClosesIt() {
        val model = VehicleDetailsViewModel("perth", "1ABC101", "Volvo B8RLE", null)
        awaitMain { model.details() != null }
        // the extra that the details sheet's photo button puts in the gallery's intent
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putParcelableArrayListExtra("images", ArrayList(model.details()!!.images!!))
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // One second of looper time lets the gallery's composition settle before its semantics are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val root = gallery.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val semantics = (root.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Collects clickable nodes depth first, children before their parent; single() then
        // requires exactly one clickable node on the screen.
        fun clickable(node: SemanticsNode): List<SemanticsNode> =
            node.children.flatMap { clickable(it) } + listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config })
        clickable(semantics).single().config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(gallery.isFinishing)
    }

    /**
     * A vehicle tapped in the fleet list (MainActivity's vehicles screen) opens its sheet;
     * an online vehicle's card shows its route badge and headsign, an offline one's (shown once the
     * online-only chip is off) its last update and last place. The list marks online vehicles and
     * goes on refreshing after the screen is paused and resumed.
     */
    @Test
    fun theSheetShowsAnOnlineVehiclesRouteAndAnOfflineOnesLastUpdateAndPlace() {
        // Resetting content, finishing onboarding, installing the region and selecting it must all
        // precede building the activity, so MainActivity starts in perth with data.
        ContentManager.resetRepository()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        App.getInstance().setCurrentRegionId("perth")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // the start shows its first screen (the favorites) before the drawer's vehicles are asked for
        shadowOf(Looper.getMainLooper()).idle()
        MainActivity.switchToView(activity, MainRoutes.Vehicles("perth", null), null, false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as VehiclesListFragment

        // Gathers every Text value in the subtree, children first.
        fun texts(node: SemanticsNode): List<String> = node.children.flatMap { texts(it) } +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        fun nodes(node: SemanticsNode): List<SemanticsNode> = node.children.flatMap { nodes(it) } + node
        // the list's or the sheet's texts once they show all of [expected], the clock moving on meanwhile
        fun shown(view: () -> android.view.View?, vararg expected: String): List<SemanticsNode> {
            // Up to 200 rounds, each advancing 50 ms of looper time and sleeping 20 ms, which is
            // about 10 s of app time before the AssertionError.
            repeat(200) {
                // measureAndLayoutForTest forces a layout pass so the semantics reflect the latest
                // state; a null view yields no roots.
                val all = view()?.let { composeRoots(it) }.orEmpty()
                    .flatMap { it.measureAndLayoutForTest(); nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                // Returns every node, not only the matches, so click can search them for a
                // clickable one.
                if (all.flatMap { texts(it) }.containsAll(expected.toList())) return all
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            throw AssertionError("not shown: ${expected.toList()}")
        }
        // Takes the first clickable node whose subtree contains the text; with children listed
        // first, the deepest such node wins.
        fun click(text: String) = shown({ list.view }, text)
            .first { SemanticsActions.OnClick in it.config && text in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()
        // The view of the newest details sheet among the list's child fragments, or null until one
        // is shown.
        fun sheet() = list.childFragmentManager.fragments.filterIsInstance<VehicleDetailsSheet>().lastOrNull()?.view

        // an online vehicle's status row says so
        shown({ list.view }, "1ABC-101", activity.getString(R.string.online))
        // back from another app, the list goes on refreshing itself
        fun listLoads() = server.requests("colibri/").count { it.subPath.trimEnd('/').endsWith("/vehicles") }
        val loads = listLoads()
        controller.pause().resume()
        // Polls up to 300 times only while no new load has arrived; once the count grows, the
        // remaining rounds do nothing.
        repeat(300) { if (listLoads() == loads) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        assertTrue(listLoads() > loads)

        click("1ABC-101")
        shown(::sheet, "Volvo B8RLE", "1", "▶", "University")
        // Removes the sheet synchronously, so single() holds again when the next sheet opens.
        list.childFragmentManager.fragments.filterIsInstance<VehicleDetailsSheet>().single().dismissNow()

        // Tapping the online-only chip turns the filter off, which makes the offline 1ABC-203
        // appear in the list.
        click(activity.getString(R.string.vehicles_only_with_location))
        click("1ABC-203")
        // The expected text is built from resources with quantity 25, so the check follows the
        // locale's plural rules.
        val lastUpdated = activity.getString(R.string.vehicle_last_updated,
            activity.resources.getQuantityString(R.plurals.vehicle_minutes_ago, 25, 25))
        shown(::sheet, "MAN Lion's City", lastUpdated, "-31.96,115.865")
    }

    private fun awaitMain(condition: () -> Boolean) {
        // A 10-second wall-clock deadline; on timeout the loop simply returns, and the following
        // assertion reports the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
