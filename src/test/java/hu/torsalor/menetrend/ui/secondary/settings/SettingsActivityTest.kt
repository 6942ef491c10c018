package hu.torsalor.menetrend.ui.secondary.settings

import android.app.Activity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hu.torsalor.menetrend.composeRoots
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity
import hu.torsalor.menetrend.ui.secondary.settings.fragments.UpdatesPreferenceFragment
import android.content.Intent
import android.widget.Button
import hu.torsalor.menetrend.ui.secondary.settings.fragments.NotificationsPreferenceFragment
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import journey.JourneyState
import journey.ResultsView
import kotlinx.coroutines.runBlocking
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.ui.secondary.settings.fragments.DirectionsPreferenceFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import org.robolectric.RuntimeEnvironment
import hu.torsalor.menetrend.R
import app.consent.MembershipFragment
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import hu.torsalor.menetrend.ui.secondary.settings.common.PrivacyInfoPreference
import hu.torsalor.menetrend.ui.secondary.settings.fragments.CustomizationPreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.PrivacyPreferenceFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import hu.torsalor.menetrend.ui.secondary.settings.fragments.AppearancePreferenceFragment
import hu.torsalor.menetrend.ui.secondary.settings.fragments.HeadersPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import gms.ShadowGoogleApiAvailability
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Settings pages started directly through "initial_fragment" or through the root's headers; each
 * test builds its own activity.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * Null opens the root headers; otherwise the class name must be on the activity's allowed
     * list, as the last test shows.
     */
    private fun launch(initialFragment: String?): SettingsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
        if (initialFragment != null) intent.putExtra("initial_fragment", initialFragment)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    /**
     * The cast fails if the page shown is not a preference page.
     */
    private fun SettingsActivity.shown() = supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat

    /** The settings screen as the drawer opens it, with the root header [key] clicked. */
    private fun openHeader(key: String): SettingsActivity {
        val activity = launch(null)
        val root = activity.shown()
        activity.onPreferenceStartFragment(root, root.findPreference(key)!!)
        // Commits the fragment transaction the header click queued.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** The root lists the headers; a header's click opens its fragment on the back stack. */
    @Test
    fun rootOpensAppearanceHeader() {
        val activity = launch(null)
        val root = activity.shown()
        assertTrue(root is HeadersPreferenceFragment)
        val appearance: Preference = root.findPreference("appearance")!!
        assertTrue(activity.onPreferenceStartFragment(root, appearance))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.shown() is AppearancePreferenceFragment)
        // One entry: the root stays beneath the opened page.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    /**
     * The restart warning is hidden until an appearance value changes; then its button, or leaving the page,
     * starts RestartActivity.
     */
    @Test
    fun changedThemeAsksForRestart() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
                .putExtra("initial_fragment", AppearancePreferenceFragment::class.java.name)).setup()
        val fragment = controller.get().shown()
        val warning: Preference = fragment.findPreference("app_restart_warning")!!
        assertFalse(warning.isVisible)
        val theme: Preference = fragment.findPreference("app_theme")!!
        // Runs the change listener without storing the value; the listener alone shows the
        // warning.
        theme.callChangeListener("dark")
        assertTrue(warning.isVisible)
        // the warning's own button restarts at once
        ShadowLooper.idleMainLooper()
        // Preference rows become views only once the list is measured and laid out; without this
        // the restart button does not exist to click.
        fragment.listView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        controller.get().findViewById<Button>(R.id.preference_restart_button)!!.performClick()
        assertEquals(RestartActivity::class.java.name,
            shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // Leaving the page with a changed value starts the restart again.
        controller.pause()
        assertEquals(RestartActivity::class.java.name,
            shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    /** A planner setting changed here is stored where the planners read it, and tells the planner screen to search again. */
    @Test
    fun plannerSettingReachesThePlanner() {
        val activity = launch(DirectionsPreferenceFragment::class.java.name)
        val walk: ListPreference = activity.shown().findPreference("planner_max_walk_distance")!!
        // as the list dialog applies a choice
        if (walk.callChangeListener("1000")) walk.value = "1000"
        // "600" is only the fallback if the key is missing; the value comes from the switch just
        // made.
        assertEquals("1000", App.getInstance().prefs.preferences.getString("planner_max_walk_distance", "600"))
        // RESULT_OK is what tells the planner screen to search again.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /**
     * The accessible-only switch turned on here reaches the online planner: its next plan-trip
     * request asks for wheelchair-accessible trips (the region has wheelchair data).
     */
    @Test
    fun accessibleOnlyReachesThePlannersRequest() {
        val server = BackendServer.shared()
        // the region list (with its API base) is read when the repository loads: as on a start
        // after the app fetched its config, it is read again from the served config
        runBlocking { ConfigManager.performConfigUpdate() }
        ContentManager.resetRepository()
        val app = App.getInstance()
        // The departure time of the search, taken before the installs.
        val now = System.currentTimeMillis()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        // Loaded so its stops can be read below.
        DatabaseProvider.loadDatabase("perth")
        app.setCurrentRegionId("perth")

        launch(DirectionsPreferenceFragment::class.java.name).shown()
            .findPreference<SwitchPreferenceCompat>("planner_accessible_only")!!.performClick()

        val stops = DatabaseProvider.getDatabase("perth").getStops()
        val search = MainRoutes.SearchArgs("perth", stops.first { it.name == "Central Station" },
            stops.first { it.name == "University" }, null, now, null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.switchToView(main, search, null, false)
        ShadowLooper.idleMainLooper()
        val screen = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as ResultsView
        // Waits up to 15 s for the search to finish, so its plan-trip request has been made.
        val deadline = System.currentTimeMillis() + 15_000
        while (screen.searchState.phase != JourneyState.Phase.FINISHED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The last plan-trip request, the one this search sent.
        val plan = server.requests("regions/").last { it.subPath.endsWith("plan-trip.json") }
        assertEquals("true", plan.query["wheelchair"])
    }

    /** The updates screen's settings action (its top bar's icon) opens the updates page. */
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun updatesScreenOpensUpdatesPage() {
        val updates = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
        fun settings(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(updates.getString(R.string.drawer_settings)) == true) node
            else node.children.firstNotNullOfOrNull { settings(it) }
        // The semantics nodes exist only after measure and layout; single() requires exactly one
        // Compose root.
        val root = composeRoots(updates.window.decorView).single().apply { measureAndLayoutForTest() }
        settings(root.semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper() // what the layout posted (see OnboardingTest's idleUntil)
        val intent = shadowOf(updates).nextStartedActivity
        val page = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().shown()
        assertTrue(page is UpdatesPreferenceFragment)
        assertEquals("wifi", page.findPreference<ListPreference>("auto_update_method")!!.value)
    }

    /** The notifications page hands the channels to the system's notification settings of this app. */
    @Test
    fun notificationsPageOpensSystemSettings() {
        val activity = launch(NotificationsPreferenceFragment::class.java.name)
        activity.findViewById<Button>(R.id.preference_notification_settings_button)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // The platform's APP_NOTIFICATION_SETTINGS action and EXTRA_APP_PACKAGE key, written out
        // as strings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.action)
        assertEquals(activity.packageName, opened.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    /**
     * The general header opens the customisation page; on a phone with Play services it offers the map
     * implementation, and the one chosen is stored where the drawer and MainActivity read it.
     */
    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    fun generalHeaderOpensCustomisation() {
        val page = openHeader("general").shown()
        assertTrue(page is CustomizationPreferenceFragment)
        val map: ListPreference = page.findPreference("preferred_map_implementation")!!
        // As the list dialog applies a choice: stored only if the listener accepts it.
        if (map.callChangeListener("v1")) map.value = "v1"
        assertEquals("v1", App.getInstance().prefs.preferences.getString("preferred_map_implementation", "v2"))
        // The summary follows the chosen entry, not the raw value.
        assertEquals(map.entries[map.findIndexOfValue("v1")], map.summary)
    }

    /** Without Play services (as on this host) only the alternative map runs, and the page offers no map implementation. */
    @Test
    fun noMapChoiceWithoutPlayServices() {
        val page = launch(CustomizationPreferenceFragment::class.java.name).shown()
        // Without Play services the preference is absent, not merely hidden.
        assertNull(page.findPreference<Preference>("preferred_map_implementation"))
        assertNotNull(page.findPreference<Preference>("location_accuracy"))
    }

    /**
     * The privacy header opens the privacy page, which shows the privacy information, and its ad settings
     * take a user past onboarding back to onboarding's ad choice.
     */
    @Test
    fun privacyPageOpensTheAdChoice() {
        BackendServer.shared()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        // the current region's timetable is installed, as the app's start makes sure
        App.getInstance().setCurrentRegionId("perth")
        val activity = openHeader("privacy")
        val page = activity.shown()
        assertTrue(page is PrivacyPreferenceFragment)
        assertTrue(page.findPreference<Preference>("privacy_info") is PrivacyInfoPreference)

        // Ad settings lead back into onboarding even for a user who has finished it.
        page.findPreference<Preference>("change_ad_settings")!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, opened.component!!.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, opened).setup().get()
        assertTrue(onboarding.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is MembershipFragment)
    }

    /** An initial_fragment outside the allowed list is refused before anything is instantiated. */
    @Test(expected = AssertionError::class)
    fun unknownInitialFragmentIsRefused() {
        // A real preference fragment class that is not on the allowed list; the refusal comes as
        // an AssertionError.
        launch("hu.torsalor.menetrend.ui.secondary.settings.fragments.BasePreferenceFragment")
    }
}
