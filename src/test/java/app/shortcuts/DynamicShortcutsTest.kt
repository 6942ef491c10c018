package app.shortcuts

import hu.torsalor.menetrend.composeRoots
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import app.settings.ShortcutCreator
import app.settings.ShortcutSettingsViewModel
import app.settings.ShortcutUiState
import app.billing.BillingManager
import backend.BackendServer
import com.android.billingclient.api.Purchase
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.gui.BootstrapActivity
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.secondary.shortcuts.ShortcutSettingsActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** Launcher shortcuts are a subscriber's: a free user's choice changes nothing; a subscriber's reaches the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DynamicShortcutsTest {

    @Test
    fun onlyASubscribersShortcutReachesTheLauncher() = runBlocking {
        BackendServer.shared()
        val context = RuntimeEnvironment.getApplication()
        val shortcut = ShortcutTarget.AltIconOneShortcut

        // A free user's call returns true yet stores nothing; otherwise the subscriber's call
        // below would remove it and return false.
        assertTrue(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
        // Pushing the stored set leaves the launcher empty.
        DynamicShortcuts.pushDynamicShortcuts()
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(context).isEmpty())

        // the billing library reports an acknowledged monthly subscription
        BillingManager.processUpdatedPurchases(listOf(Purchase(
            """{"productId":"pro_monthly","purchaseState":1,"acknowledged":true,"purchaseToken":"t"}""", "")), true)
        assertTrue(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
        // A subscriber's update reaches the launcher without a separate push.
        val pushed = ShortcutManagerCompat.getDynamicShortcuts(context).single()
        assertEquals(shortcut.id, pushed.id)
        // The shortcut opens BootstrapActivity, not the screen it targets.
        assertEquals(BootstrapActivity::class.java.name, pushed.intent.component!!.className)

        // a second toggle removes it from the stored set
        assertFalse(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
        // the library's full list without the subscription makes the user free again (for the tests after this one)
        BillingManager.processUpdatedPurchases(emptyList(), false)
        // True again, as at the start: a free user's call no longer touches the stored set.
        assertTrue(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
    }

    /** A pinned shortcut is a subscriber's too: a free user's request pins nothing; a subscriber's reaches the launcher. */
    @Test
    fun onlyASubscribersShortcutIsPinned() {
        BackendServer.shared()
        // Pinned shortcuts are read from the platform ShortcutManager; ShortcutManagerCompat is
        // only used for the dynamic list.
        val pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        val shortcut = ShortcutTarget.RegionShortcut("perth", "Perth", 0)

        ShortcutCreator().invoke(shortcut)
        assertTrue(pinned.pinnedShortcuts.isEmpty())

        // the billing library reports an acknowledged monthly subscription
        BillingManager.processUpdatedPurchases(listOf(Purchase(
            """{"productId":"pro_monthly","purchaseState":1,"acknowledged":true,"purchaseToken":"t"}""", "")), true)
        ShortcutCreator().invoke(shortcut)
        val shortcutInfo = pinned.pinnedShortcuts.single()
        // The id is "region-" plus the region id, and the intent carries the region id for the app
        // to open.
        assertEquals("region-perth", shortcutInfo.id)
        assertEquals("perth", shortcutInfo.intent!!.getStringExtra("suggested_region_id"))

        // Billing state outlives the test, so the user is made free again.
        BillingManager.processUpdatedPurchases(emptyList(), false)
    }

    /**
     * The drawer's shortcuts item opens the settings screen, which lists the app's shortcuts (the
     * alternate icons and the installed region). A free user's rows take no taps, and a tap that
     * got through would still change nothing; a subscriber's tap on the region puts its shortcut in
     * the launcher and a second tap takes it out. The golden icons stay out of a subscriber's reach.
     */
    @Test
    fun settingsScreenListsTheShortcutsAndASubscribersTapUpdatesTheLauncher() {
        BackendServer.shared()
        val app = App.getInstance()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.openDrawer()
        idle()
        click(main.findViewById<View>(R.id.right_drawer)!!, app.getString(R.string.drawer_shortcuts))
        // Robolectric records the started activity instead of launching it, so the screen is built
        // from this intent below.
        val next: Intent = shadowOf(main).nextStartedActivity
        assertEquals(ShortcutSettingsActivity::class.java.name, next.component!!.className)
        // The screen starts for a free user.
        BillingManager.processUpdatedPurchases(emptyList(), false)
        // the list is built at the first use in a process (here, by a test before the install) and when the purchases change
        DynamicShortcuts.initShortcuts()
        val screen = Robolectric.buildActivity(ShortcutSettingsActivity::class.java, next).setup().get()
        val state = { ViewModelProvider(screen)[ShortcutSettingsViewModel::class.java].uiState as? ShortcutUiState.Ready }
        val content = screen.findViewById<View>(android.R.id.content)!!
        // The view model's region list and the composed row can each be ready first, so both are
        // awaited.
        idleUntil { state()?.regions?.isNotEmpty() == true && nodes(content).any { text(it) == "Perth" } }

        // One text per custom icon: three, matching the three customIcons checked below.
        assertEquals(3, nodes(content).count { text(it) == "Menetrend" })
        assertTrue(nodes(content).any { text(it) == app.getString(R.string.purchase_premium) })
        val perth = nodes(content).first { text(it) == "Perth" }
        assertTrue(perth.config.contains(SemanticsProperties.Disabled))
        // The action is invoked directly because the row is disabled; nothing may change even so.
        perth.config[SemanticsActions.OnClick].action!!.invoke()
        // Enough looper time for any background update to land before checking that none did.
        idleFor(500)
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty())
        assertFalse(state()!!.regions.single().checked)

        // the billing library reports an acknowledged monthly subscription
        BillingManager.processUpdatedPurchases(listOf(Purchase(
            """{"productId":"pro_monthly","purchaseState":1,"acknowledged":true,"purchaseToken":"t"}""", "")), true)
        idleUntil { state()?.purchaseRequired == false }
        // Only the first custom icon is enabled for a subscriber; the other two stay off.
        assertEquals(listOf(true, false, false), state()!!.customIcons.map { it.enabled })
        click(content, "Perth")
        // The launcher and the row's checked state update separately, so each is awaited.
        idleUntil { ShortcutManagerCompat.getDynamicShortcuts(app).map { it.id } == listOf("region-perth") }
        idleUntil { state()!!.regions.single().checked }

        click(content, "Perth")
        idleUntil { ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty() }
        // Back to a free user for the tests that follow.
        BillingManager.processUpdatedPurchases(emptyList(), false)
    }

    /** Below Android 7.1 (no ShortcutManager) the screen's state is the unsupported-OS one. */
    @Test
    fun screenStateIsUnsupportedBeforeShortcutManager() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static shared by every test in the JVM, hence the restore in finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N)
        try {
            // N is below N_MR1 (7.1), the first level with ShortcutManager.
            assertEquals(ShortcutUiState.UnsupportedOS, ShortcutSettingsViewModel().uiState)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    private fun idle() = idleFor(400)

    /**
     * Advances the looper's clock, so delayed tasks due within [ms] run too.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper while the background work (DataStore, icons) goes on, until [done], at most 20 s. */
    private fun idleUntil(done: () -> Boolean) {
        // Each round gives the main looper 50 ms of clock and background threads 20 ms of real
        // time, up to 20 s.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            idleFor(50)
            Thread.sleep(20)
        }
        // A timeout fails here, not at a later assertion.
        assertTrue(done())
    }

    /**
     * Several text values join with ", "; a node without text gives null.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** The Compose nodes under [view], once laid out (Robolectric never draws, and a lazy list composes its rows on layout). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(view: View): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // Without this layout pass a lazy list has no rows and no nodes to find.
        return composeRoots(view).onEach { it.measureAndLayoutForTest() }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /** Taps the clickable node under [view] whose text is [text]. */
    private fun click(view: View, text: String) {
        // Only a clickable node matches, so a plain label with the same text is skipped; first()
        // throws if none is found.
        val node = nodes(view).first { text(it) == text && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
