package hu.torsalor.menetrend.ui.onboarding

import hu.torsalor.menetrend.composeRoots
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.consent.MembershipFragment
import app.error.ConsentManager
import app.region.ui.RegionsFragment
import app.ui.actions.RegionBottomSheet
import backend.BackendServer
import config.ConfigManager
import consent2.ConsentFragment
import hu.torsalor.menetrend.api.responses.ConfigResponse
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.ScreenKind
import onboarding.ComposeScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingTest {

    /** The terms answer, the data config and the installed packages are kept per process: each test starts as a fresh install. */
    @Before
    fun freshInstall() {
        // Cleared so the terms answer is read again rather than kept from an earlier test.
        ConsentManager.tosAcceptedCache = null
        // The default data config replaces whatever config an earlier test applied.
        ConfigManager.applyUpdate(ConfigResponse(ConfigResponse.ConfigUpdates(dataConfig = "default")))
        ContentManager.resetRepository()
    }

    /** Launches [first] (the manifest's launcher activity) and each activity it hands on to; gives the last. */
    private fun launch(first: Intent? = App.getInstance().let { it.packageManager.getLaunchIntentForPackage(it.packageName) }): Activity {
        val app = App.getInstance()
        var next: Intent? = first
        var activity: Activity? = null
        while (next != null) {
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(type, next).create()
            // An activity that finishes in onCreate is not taken further through its lifecycle.
            if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
            activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the intent off the queue, so each started activity is
            // launched once.
            next = shadowOf(app).nextStartedActivity
        }
        return activity!!
    }

    private fun OnboardingActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Clicks the Compose node under [view] whose text is [text] (in any case), as a tap on it would. */
    private fun clickText(view: View, text: String) = clickText(view) { it.equals(text, true) }

    /**
     * Whether a Compose node under [view] shows [text], once laid out: Robolectric never draws, and a
     * lazy list composes its new rows only when it is laid out.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun showsText(view: View, matches: (String) -> Boolean): Boolean {
        fun find(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsProperties.Text)?.any { matches(it.text) } == true || node.children.any { find(it) }
        // Each root is measured and laid out before the search, since nothing else lays it out.
        return composeRoots(view).onEach { it.measureAndLayoutForTest() }.any { find(it.semanticsOwner.rootSemanticsNode) }
    }

    /** Clicks the Compose node under [view] whose text [matches], as a tap on it would. */
    private fun clickText(view: View, matches: (String) -> Boolean) {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { matches(it.text) } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // Throws if no clickable node has the text.
        val node = composeRoots(view).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // 100 ms of looper time lets the click's effects run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Runs the main looper until [done], while the app's background work (the consent answer)
     * goes on, at most 30 s. The loading animations never end, so idle() would not. What the last
     * check's layout posted runs before the test ends: Compose's dispatcher outlives the test, and
     * a post that the next test's looper drops would leave it waiting, so no later screen redraws.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        var isDone = done()
        while (!isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            isDone = done()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(isDone)
    }

    /** The steps before the one under test, as a user went through them. */
    private fun acceptTerms() {
        // A recorded acceptance date is what marks the terms as accepted.
        App.getInstance().userPrefs.putLong(System.currentTimeMillis(), "tos_accepted_date")
        // The cache is cleared so the date just written is read.
        ConsentManager.tosAcceptedCache = null
    }

    private fun installRegion() {
        RegionInstallTest.installRegion("perth")
        App.getInstance().setCurrentRegionId("perth")
    }

    @Test
    fun firstStartShowsTermsAndAcceptingThemLeadsToRegionChoice() {
        BackendServer.shared()
        val onboarding = launch() as OnboardingActivity
        val terms = onboarding.step()
        assertTrue(terms is ConsentFragment)
        // the terms text links both documents
        assertTrue(showsText(terms!!.requireView()) { it.contains(onboarding.getString(R.string.terms_of_service)) && it.contains(onboarding.getString(R.string.privacy_policy)) })

        clickText(terms!!.requireView(), onboarding.getString(R.string.agree))

        assertTrue(App.getInstance().userPrefs.getLong(0, "tos_accepted_date") > 0)
        assertTrue(onboarding.step() is RegionsFragment)
    }

    /** The region step lists the served regions; a chosen region's download installs its database and moves on. */
    @Test
    fun choosingARegionDownloadsItsDatabaseAndMovesOn() {
        BackendServer.shared()
        acceptTerms()
        val onboarding = launch() as OnboardingActivity
        assertTrue(onboarding.step() is RegionsFragment)
        val view = onboarding.step()!!.requireView()
        // The region names arrive from the backend, so the test waits for all three.
        idleUntil { listOf("Perth", "Bayside", "Budapest").all { name -> showsText(view) { it == name } } }

        clickText(view, "Perth")
        // the download button shows the chosen packages' size, 0 before a region is chosen
        val chosenSize: (String) -> Boolean = { it.isNotEmpty() && it.all(Char::isDigit) && it != "0" }
        idleUntil { showsText(view, chosenSize) }
        // The download button is found by its size text.
        clickText(view, chosenSize)
        idleUntil { onboarding.step() is MembershipFragment }

        // A package with an installed file has been downloaded and installed.
        assertTrue(ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile != null)
    }

    /** The region step's filter leaves the regions whose name holds it; clearing it lists them all again. */
    @Test
    fun theFilterNarrowsTheRegionList() {
        BackendServer.shared()
        acceptTerms()
        val onboarding = launch() as OnboardingActivity
        val view = onboarding.step()!!.requireView()
        val regions = listOf("Perth", "Budapest", "Bayside")
        fun shown() = regions.filter { name -> showsText(view) { it == name } }
        idleUntil { shown() == regions }

        fun find(node: SemanticsNode, action: SemanticsPropertyKey<*>): SemanticsNode? =
            if (node.config.getOrNull(action) != null) node else node.children.firstNotNullOfOrNull { find(it, action) }
        fun field() = composeRoots(view).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode, SemanticsActions.SetText) }
        // "bay" matches "Bayside" regardless of case.
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("bay"))
        idleUntil { shown() == listOf("Bayside") }

        // the field's clear icon
        field().children.firstNotNullOf { find(it, SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { shown() == regions }
    }

    /** A region picked on the region sheet that is not installed leads to the download step, which offers it. */
    @Test
    fun pickingAnUninstalledRegionLeadsToItsDownloadStep() {
        BackendServer.shared()
        RegionInstallTest.finishOnboarding()
        installRegion()
        runBlocking { ConfigManager.performConfigUpdate() } // the sheet lists the served regions
        val main = launch() as MainActivity
        main.openDrawer()
        // 400 ms for the drawer to open before its region entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        clickText(main.findViewById(R.id.right_drawer)!!, "Perth")
        idleUntil { main.supportFragmentManager.findFragmentByTag("dialog_regions") != null }

        // Budapest is not installed; choosing it starts onboarding.
        clickText((main.supportFragmentManager.findFragmentByTag("dialog_regions") as RegionBottomSheet).requireView(), "Budapest")

        // Launch follows the intent the sheet started.
        val onboarding = launch(shadowOf(App.getInstance()).nextStartedActivity) as OnboardingActivity
        assertTrue(onboarding.step() is RegionsFragment)
        idleUntil { showsText(onboarding.step()!!.requireView()) { it == "Budapest" } }
    }

    /** Without the ad-free tier the ad choice is asked; continuing with ads records the consent and the permissions step follows. */
    @Test
    fun continuingWithAdsRecordsTheConsentAndMovesOnToPermissions() {
        BackendServer.shared()
        acceptTerms()
        installRegion()
        val onboarding = launch() as OnboardingActivity
        assertTrue(onboarding.step() is MembershipFragment)

        clickText(onboarding.step()!!.requireView(), onboarding.getString(R.string.ads_consent_continue_with_ads))
        idleUntil { onboarding.step() is ComposeScreenFragment }

        // Continuing with ads stores the non-EU personalisation state.
        assertEquals(ConsentManager.ADS_PERSONALISATION_NOEU, App.getInstance().userPrefs.preferences.getString("ads_personalisation_state", null))
    }

    /** The end of onboarding: continuing from the permissions step, the launcher opens the main screen on favorites. */
    @Test
    fun permissionsStepContinuesToTheMainScreen() {
        BackendServer.shared()
        acceptTerms()
        installRegion()
        // With the consent step already finished, onboarding opens on the permissions step.
        App.getInstance().devicePrefs.putLong(System.currentTimeMillis(), "ump_consent_finished_date")
        val onboarding = launch() as OnboardingActivity
        assertTrue(onboarding.step() is ComposeScreenFragment)

        clickText(onboarding.step()!!.requireView(), onboarding.getString(R.string.title_notification_permission))

        assertTrue(App.getInstance().devicePrefs.getLong(0, "permissions_requested_date") > 0)
        // The permissions step starts the main activity, which opens on favorites.
        val main = launch(shadowOf(App.getInstance()).nextStartedActivity) as MainActivity
        assertEquals(ScreenKind.FAVORITES, main.currentScreen)
    }
}
