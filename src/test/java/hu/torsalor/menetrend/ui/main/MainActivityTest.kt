package hu.torsalor.menetrend.ui.main

import hu.torsalor.menetrend.composeRoots
import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.billing.BillingManager
import app.review.ReviewHelper
import app.review3.ReviewManagerWrapper
import app.updates2.StoreUpdatesDelegate
import appupdate.UpdateCheckStatus
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.review.testing.FakeReviewManager
import app.feed.ids.StopId
import app.ui.actions.RegionBottomSheet
import billing.StoreBillingClient
import com.android.billingclient.api.Purchase
import backend.BackendServer
import config.ConfigManager
import history.HistoryBottomSheet
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.gui.BootstrapActivity
import hu.torsalor.menetrend.ui.secondary.settings.RestartActivity
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import transit.impl.vegas.Native
import java.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * MainActivity's shell: the drawer, back, the intents it opens screens from, the
 * region sheet, offline mode and the navigation history, over the region installed as onboarding
 * installs it. The screens' own contents are tested with their own issues.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MainActivityTest {

    @Before
    fun installRegion() {
        BackendServer.shared()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
    }

    /**
     * Every launch idles past the drawer's delay before returning.
     */
    private fun launch(intent: Intent = Intent(App.getInstance(), MainActivity::class.java)): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /** Runs the main looper past the drawer's 230 ms navigation delay (idle() never ends under the loading animations). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    /** Taps the Compose node under [view] whose text or description is [text]. */
    private fun clickText(view: View, text: String) = click(view, text) {
        // A content description is a list, so the match is on any entry containing the text.
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true ||
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
    }

    /** Taps the first clickable Compose node under [view] that [matches]. */
    private fun click(view: View, what: String, matches: (SemanticsNode) -> Boolean) {
        // Depth first: a matching node without a click action is passed over and its children are
        // searched instead.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (matches(node) && node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // All Compose roots are searched, so nodes in the drawer and in bottom sheets are found
        // from one view.
        val node = composeRoots(view).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
            ?: throw AssertionError("no clickable $what")
        // Invokes the semantics click action directly; the node does not have to be on screen.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun clickDrawerItem(activity: MainActivity, label: Int) {
        activity.openDrawer()
        idle()
        // The drawer's items are Compose nodes found by their label.
        clickText(activity.findViewById<View>(R.id.right_drawer)!!, activity.getString(label))
    }

    /** A drawer item opens its screen kind and titles it; back returns to favorites; the bike stations item too. */
    @Test
    fun drawerItemOpensItsScreenAndBackReturns() {
        val activity = launch()
        assertEquals(ScreenKind.FAVORITES, activity.currentScreen)
        // Kept so the next screen can be shown to retitle the action bar.
        val favoritesTitle = activity.supportActionBar!!.title

        clickDrawerItem(activity, R.string.drawer_routes)

        assertEquals(ScreenKind.ROUTES_LIST, activity.currentScreen)
        assertNotEquals(favoritesTitle, activity.supportActionBar!!.title)
        // Back through the dispatcher, as the screens handle it.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(ScreenKind.FAVORITES, activity.currentScreen)

        // budapest (in the backend's config) has bike rental data: its drawer opens the bike stations
        runBlocking { ConfigManager.performConfigUpdate() }
        // Needed so the repository sees budapest from the updated config.
        ContentManager.resetRepository()
        RegionInstallTest.installRegion("budapest")
        App.getInstance().setCurrentRegionId("budapest")
        val budapest = launch()
        clickDrawerItem(budapest, R.string.drawer_bike_stations)
        assertEquals(ScreenKind.MOBILITY_STATIONS_LIST, budapest.currentScreen)
    }

    /** The kind and arguments extras open that screen; an unknown kind is a programming error. */
    @Test
    fun kindExtraOpensItsScreenAndAnUnknownKindFails() {
        val intent = Intent(App.getInstance(), MainActivity::class.java)
            .putExtra("kind", ScreenKind.ROUTES_LIST.key)
            .putExtra("arguments", MainRoutes.RegionArgs("perth").toBundle())
        assertEquals(ScreenKind.ROUTES_LIST, launch(intent).currentScreen)

        try {
            // The launch must throw an AssertionError whose message names the unknown kind.
            launch(Intent(intent).putExtra("kind", "no_such_screen"))
            fail()
        } catch (e: AssertionError) {
            assertTrue(e.message, e.message!!.contains("no_such_screen"))
        }
    }

    /** A suggested region that is not installed is dropped with the other extras; the widget launch opens as usual. */
    @Test
    fun suggestedRegionNotInstalledIsIgnored() {
        val intent = Intent(App.getInstance(), MainActivity::class.java)
            .putExtra("suggested_region_id", "szeged")
            .putExtra("kind", ScreenKind.ROUTES_LIST.key)
            .putExtra("launched_from_app_widget", true)
        val activity = launch(intent)

        // The current region stays as it was.
        assertEquals("perth", App.getInstance().currentRegionId)
        assertEquals(ScreenKind.FAVORITES, activity.currentScreen)
    }

    /** The drawer's region item opens the region sheet, which shares the app and writes the feedback mail. */
    @Test
    fun regionSheetSharesAndSendsFeedback() {
        val activity = launch()
        activity.openDrawer()
        idle()
        clickText(activity.findViewById<View>(R.id.right_drawer)!!, "Perth")
        // The sheet is looked up by the tag MainActivity shows it under.
        val sheet = activity.supportFragmentManager.findFragmentByTag("dialog_regions") as RegionBottomSheet

        clickText(sheet.requireView(), activity.getString(R.string.action_share))
        // Share goes through a chooser, not straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)

        clickText(sheet.requireView(), activity.getString(R.string.nu_feedback_title))
        // Feedback is sent as ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.action)
    }

    /** The drawer's offline switch turns realtime data off. */
    @Test
    fun offlineModeTurnsRealtimeOff() {
        val activity = launch()
        activity.openDrawer()
        idle()
        click(activity.findViewById<View>(R.id.right_drawer)!!, "offline switch") {
            // The drawer's only toggleable node is taken to be the offline switch.
            it.config.getOrNull(SemanticsProperties.ToggleableState) != null
        }

        // The default is true, so false means the switch wrote it.
        assertFalse(App.getInstance().prefs.getBoolean("show_realtime_data", true))
    }

    /** A long click on the title lists the screens below the current one; Home goes back to favorites. */
    @Test
    fun navigationHistoryGoesHome() {
        val activity = launch()
        clickDrawerItem(activity, R.string.drawer_routes)
        clickDrawerItem(activity, R.string.drawer_stops)
        assertEquals(ScreenKind.STOPS_LIST, activity.currentScreen)

        // A long click anywhere on the toolbar opens the history.
        activity.findViewById<View>(R.id.toolbar)!!.performLongClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("nav_history") as HistoryBottomSheet
        clickText(sheet.requireView(), activity.getString(R.string.nav_history_home))

        assertEquals(ScreenKind.FAVORITES, activity.currentScreen)
        // Home also empties the fragment back stack.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    /** A long press on the up button lists the history as well. */
    @Test
    fun upButtonLongPressListsTheHistory() {
        val activity = launch()
        clickDrawerItem(activity, R.string.drawer_routes)
        clickDrawerItem(activity, R.string.drawer_stops)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performLongClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("nav_history") is HistoryBottomSheet)
    }

    /** With notifications off, the main screen asks for them, and again only after 60 days. */
    @Test
    fun notificationPermissionIsAskedAtMostEverySixtyDays() {
        val app = App.getInstance()
        // Notifications off is what makes the app ask.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val first = launch()
        // Only POST_NOTIFICATIONS is requested.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(first).lastRequestedPermission.requestedPermissions.toList())
        // The request time is stored; getLong takes the default first.
        assertTrue(app.prefs.getLong(0L, "notification_permission_requested_at") > 0)

        // A second launch within 60 days asks again for nothing.
        assertNull(shadowOf(launch()).lastRequestedPermission)
    }
    /** Announcement overlay: the config's announcement shows to its editions (subscribers here); dismissed, it stays hidden for its cooldown. */
    @Test
    fun announcementShowsToItsEditionAndStaysDismissed() {
        runBlocking { ConfigManager.performConfigUpdate() }
        // A free user sees none, so the announcement is only for the editions it names.
        assertNull(launch().announcementOverlay)
        StoreBillingClient.ownForTests("pro_yearly")
        // The owned product must also be processed as a purchase before BillingManager treats the
        // user as a subscriber.
        BillingManager.processUpdatedPurchases(listOf(Purchase("""{"productIds":["pro_yearly"],"purchaseState":0,"purchaseToken":"token-pro_yearly","acknowledged":true}""", "")), false)
        try {
            val activity = launch()
            val overlay = activity.announcementOverlay!!
            assertEquals("News for subscribers", overlay.binding.label.text.toString())
            overlay.binding.cancel.performClick()
            // Cancel removes the overlay at once.
            assertNull(activity.announcementOverlay)

            // A new launch during the cooldown does not show it again.
            assertNull(launch().announcementOverlay)
        } finally {
            // Purchases are static; without this reset the subscriber state would reach later
            // tests.
            StoreBillingClient.forgetPurchasesForTests()
            BillingManager.processUpdatedPurchases(emptyList(), false)
        }
    }

    /** Help overlay: a screen with help (a stop's board) shows it once it opens; back hides it and stays on the screen. */
    @Test
    fun stopScreenShowsItsHelpAndBackHidesIt() {
        val activity = launch()
        MainActivity.switchToView(activity, MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), null), null, false)
        idle()
        // The stop screen's help key is "stop".
        assertEquals("stop", activity.helpManager.helpKey)
        assertEquals(View.VISIBLE, activity.helpManager.overlay.visibility)

        activity.onBackPressed() // the system back key, which MainActivity handles before its screens
        idle()
        assertNull(activity.helpManager.helpKey)
        // Back closed only the help, not the screen.
        assertEquals(ScreenKind.STOP_DETAIL, activity.currentScreen)
    }

    /** Error screen: without the native engine, MainActivity shows the missing-library error, with no retry, and stays. */
    @Test
    fun missingNativeLibraryShowsErrorScreen() {
        // Native's state is static. The finally sets it to 1 so this state does not carry into
        // later tests.
        ReflectionHelpers.setStaticField(Native::class.java, "state", 2)
        try {
            val activity = launch()
            assertEquals(activity.getString(R.string.main_error_missing_native_lib), activity.findViewById<TextView>(R.id.text)!!.text.toString())
            assertEquals(View.GONE, activity.findViewById<View>(R.id.retry)!!.visibility)
            // No screen is opened under the error.
            assertNull(activity.currentScreen)
            assertFalse(activity.isFinishing)
        } finally {
            ReflectionHelpers.setStaticField(Native::class.java, "state", 1)
        }
    }

    /** Review prompt: after half an hour of use, a Play-installed app asks Play's review manager once the screen settles, and records the prompt. */
    @Test
    fun reviewPromptIsAskedAfterHalfAnHourOfUse() {
        val app = App.getInstance()
        // Marks the app as installed from the Play Store.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // The fake review manager completes its flow without Play.
        ReflectionHelpers.setField(ReviewManagerWrapper, "reviewManager", FakeReviewManager(app))
        // A device with Play services (Robolectric has none): CompatibilityUtils keeps its answer in a lazy.
        val playServices = ReflectionHelpers.getStaticField<Lazy<Boolean>>(CompatibilityUtils::class.java, "gmsCompatible\$delegate")
        // Reading value first settles the lazy; its stored _value is then overwritten with true.
        // This relies on a lazy that keeps its result in a field named _value.
        playServices.value
        ReflectionHelpers.setField(playServices, "_value", true)
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(6)) // past the five seconds between considerations
            launch()
            // The session start is put 1,800,000 ms (30 minutes) back.
            ReviewHelper.sessionStartTime = SystemClock.elapsedRealtime() - 1_800_000

            // Two seconds for the screen to settle before the review prompt is considered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val deadline = System.currentTimeMillis() + 5_000 // the prompt is recorded off the main thread
            // Polls every 20 ms, for up to five seconds.
            while (ReviewHelper.getPreferences().getInt("prompt_counter", 0) == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(1, ReviewHelper.getPreferences().getInt("prompt_counter", 0))
        } finally {
            ReflectionHelpers.setField(playServices, "_value", false)
        }
    }

    /** Store update check: on resume MainActivity asks Play once; a flexible update is started and, once downloaded, installed. */
    @Test
    fun storeUpdateCheckStartsAndInstallsAFlexibleUpdate() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // Int.MAX_VALUE as the available version code is above any installed build.
        val store = FakeAppUpdateManager(App.getInstance()).apply { setUpdateAvailable(Int.MAX_VALUE) }
        // Replaced before setup, so the delegate is never computed with the real update manager.
        ReflectionHelpers.setField(controller.get().updateChecker, "appUpdateManager\$delegate", lazyOf(store))
        // The check runs once per process; this static flag has to be reset for it to run here.
        UpdateCheckStatus.checked = false
        controller.setup()
        idle()

        assertTrue(controller.get().updateChecker.flexibleStarted)
        assertTrue(store.isConfirmationDialogVisible)
        assertTrue(UpdateCheckStatus.checked)
        // The fake manager's steps, in the order a real flexible update goes through them.
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        assertTrue(store.isInstallSplashScreenVisible)
    }

    /** Restart (after an appearance change): RestartActivity relaunches the launcher as a cleared task, which leads to the main screen. */
    @Test
    fun restartActivityRelaunchesTheMainScreen() {
        val restart = Robolectric.buildActivity(RestartActivity::class.java).setup().get()
        // 150 ms lets RestartActivity's delayed relaunch happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        val relaunch = shadowOf(restart).nextStartedActivity
        assertEquals(BootstrapActivity::class.java.name, relaunch.component!!.className)
        // Compared exactly: the relaunch carries no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.flags)

        val bootstrap = Robolectric.buildActivity(BootstrapActivity::class.java, relaunch).setup().get()
        // Bootstrap forwards to MainActivity, which is launched from the intent Bootstrap started.
        val main = launch(shadowOf(bootstrap).nextStartedActivity)
        assertFalse(main.isFinishing)
        assertEquals(ScreenKind.FAVORITES, main.currentScreen)
    }
}
