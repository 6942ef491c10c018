package app.alerts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.viewpager.widget.ViewPager
import app.news.NewsFragment
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.ScreenKind
import org.robolectric.Robolectric
import java.time.Duration
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.colibri.clover.model.ColibriServiceAlert
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news hub's service alerts tab, as its view model loads the region's alerts from Colibri. */
@RunWith(RobolectricTestRunner::class)
class ServiceAlertsViewModelTest {

    private lateinit var server: BackendServer

    @Before
    fun config() {
        server = BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun splitsTheAlertsInForceFromThoseToCome() {
        val model = ServiceAlertsViewModel(MainRoutes.RegionInfoArgs("perth"))
        awaitMain { model.currentAlerts.value.isNotEmpty() }

        assertEquals(listOf("A1"), model.currentAlerts.value.map { it.id })
        // The alert for another route, still to come, is listed apart with that route's badge.
        val upcoming = model.upcomingAlerts.value.single() as ColibriServiceAlert
        assertEquals("2", upcoming.affectedRoutes.single().name)
        assertTrue(model.errorList.value.isEmpty())
    }

    @Test
    fun aFailedLoadIsShownAndARetryClearsIt() {
        server.failNext("colibri/", 1, 503)
        val model = ServiceAlertsViewModel(MainRoutes.RegionInfoArgs("perth"))
        awaitMain { model.errorList.value.isNotEmpty() }
        assertTrue(model.currentAlerts.value.isEmpty())

        model.reload()
        awaitMain { model.errorList.value.isEmpty() }
        assertEquals(1, model.currentAlerts.value.size)
    }

    /** Job 52: the news hub MainActivity opens shows the alert in force on its first tab, beside the config's other tabs. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun theNewsHubFromTheMainScreenShowsTheAlertInForceAndItsOtherTabs() {
        ContentManager.resetRepository()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.switchToView(activity, MainRoutes.RegionInfoArgs("perth"), null, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(ScreenKind.NEWS, activity.currentScreen)

        val hub = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NewsFragment
        val pager = hub.requireView().findViewById<ViewPager>(R.id.view_pager)!!
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf(activity.getString(R.string.title_alerts), activity.getString(R.string.title_news_list),
            activity.getString(R.string.title_more), "Lost property"), titles)
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
        fun texts(node: SemanticsNode): List<String> = node.children.flatMap { texts(it) } +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        // Compose lays out the list's new rows when the view draws, which Robolectric never does: lay it out here
        val shown = { roots(pager).flatMap { it.measureAndLayoutForTest(); texts(it.semanticsOwner.unmergedRootSemanticsNode) } }
        // the hub's loading animations never let the looper go idle: run it in steps
        repeat(100) { if ("Route 1 detour" !in shown()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        assertTrue(shown().toString(), "Route 1 detour" in shown())
    }

    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
