package app.alerts

import hu.torsalor.menetrend.composeRoots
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
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.colibri.clover.model.ColibriServiceAlert
import hu.torsalor.menetrend.ui.main.MainRoutes
import kotlinx.coroutines.runBlocking
import app.billing.BillingManager
import billing.StoreBillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    private val hubs = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun config() {
        server = BackendServer.shared()
        // Loads the configuration before each test, which the region's news hub tabs are built
        // from.
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    @Test
    fun splitsTheAlertsInForceFromThoseToCome() {
        val model = ServiceAlertsViewModel(MainRoutes.RegionInfoArgs("perth"))
        awaitMain { model.currentAlerts.value.isNotEmpty() }

        // Only A1 is in force. The other alert counts as still to come and appears only in
        // upcomingAlerts.
        assertEquals(listOf("A1"), model.currentAlerts.value.map { it.id })
        // The alert for another route, still to come, is listed apart with that route's badge.
        val upcoming = model.upcomingAlerts.value.single() as ColibriServiceAlert
        assertEquals("2", upcoming.affectedRoutes.single().name)
        assertTrue(model.errorList.value.isEmpty())
    }

    @Test
    fun aFailedLoadIsShownAndARetryClearsIt() {
        // Only the first Colibri request fails with 503, so the reload below succeeds.
        server.failNext("colibri/", 1, 503)
        val model = ServiceAlertsViewModel(MainRoutes.RegionInfoArgs("perth"))
        awaitMain { model.errorList.value.isNotEmpty() }
        assertTrue(model.currentAlerts.value.isEmpty())

        model.reload()
        awaitMain { model.errorList.value.isEmpty() }
        assertEquals(1, model.currentAlerts.value.size)
    }

    /** The news hub MainActivity opens shows the alert in force on its first tab, beside the config's other tabs. */
    @Test
    fun theNewsHubFromTheMainScreenShowsTheAlertInForceAndItsOtherTabs() {
        val pager = newsHub("perth")
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        val app = App.getInstance()
        assertEquals(listOf(app.getString(R.string.title_alerts), app.getString(R.string.title_news_list),
            app.getString(R.string.title_more), "Lost property"), titles)
        val shown = shownOnceListed(pager, "Route 1 detour")
        assertTrue(shown.toString(), "Route 1 detour" in shown)
        // the favorite watcher note is only for two named regions, and perth is not one
        assertFalse(app.getString(R.string.alerts_action_banner_text) in shown)
    }

    /**
     * The subscriber note: in budapest, with an alert in force, the alerts tab asks a free user to
     * subscribe for the favorite watcher; a subscriber's tab doesn't.
     */
    @Test
    fun theFavoriteWatcherNoteInBudapestIsForAFreeUserOnly() {
        val note = App.getInstance().getString(R.string.alerts_action_banner_text)
        assertTrue(note in shownOnceListed(newsHub("budapest"), "Route 7 diverted"))

        StoreBillingClient.ownForTests("pro_monthly_2023")
        @Suppress("OPT_IN_USAGE")
        val restore = GlobalScope.launch(Dispatchers.Main) { BillingManager.updatePurchases() }
        while (!restore.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val shown = shownOnceListed(newsHub("budapest"), "Route 7 diverted")
        assertTrue(shown.toString(), "Route 7 diverted" in shown)
        assertFalse(note in shown)
    }

    @After
    fun endScreensAndPurchases() {
        // Drops the purchases so the next test starts as a free user again.
        StoreBillingClient.forgetPurchasesForTests()
        BillingManager.processUpdatedPurchases(emptyList(), false)
        // Compose runs its UI work through one dispatcher per process: a test that ends with its task still
        // queued leaves it stopped for the next test (no recomposition). Ending the screens lets it finish.
        hubs.forEach { it.pause().stop().destroy() }
        // Runs whatever the teardown queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The news hub of the region, installed and chosen, as MainActivity shows it: its pager. */
    private fun newsHub(regionId: String): ViewPager {
        // Clears the repository so content from an earlier region or test does not carry over.
        ContentManager.resetRepository()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion(regionId)
        App.getInstance().setCurrentRegionId(regionId)
        // Kept in hubs so the teardown can end every screen a test opened.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { hubs += it }.get()
        MainActivity.switchToView(activity, MainRoutes.RegionInfoArgs(regionId), null, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Checks that the switch really reached the news screen before the fragment is cast.
        assertEquals(ScreenKind.NEWS, activity.currentScreen)
        val hub = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NewsFragment
        return hub.requireView().findViewById(R.id.view_pager)!!
    }

    /** The texts that the pager's Compose views show, once [text] is among them or after 5 s. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun shownOnceListed(pager: ViewPager, text: String): List<String> {
        fun texts(node: SemanticsNode): List<String> = node.children.flatMap { texts(it) } +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        // Compose lays out the list's new rows when the view draws, which Robolectric never does: lay it out here
        val shown = { composeRoots(pager).flatMap { it.measureAndLayoutForTest(); texts(it.semanticsOwner.unmergedRootSemanticsNode) } }
        // the hub's loading animations never let the looper go idle: run it in steps
        repeat(100) { if (text !in shown()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
        return shown()
    }

    private fun awaitMain(condition: () -> Boolean) {
        // A wall-clock limit of 10 s. On timeout this returns quietly, and the caller's assertions
        // then fail.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
