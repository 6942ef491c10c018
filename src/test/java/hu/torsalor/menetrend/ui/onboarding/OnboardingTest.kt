package hu.torsalor.menetrend.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.consent.MembershipFragment
import app.error.ConsentManager
import app.region.ui.RegionsFragment
import backend.BackendServer
import consent2.ConsentFragment
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /** The terms answer and the installed packages are kept per process: each test starts as a fresh install. */
    @Before
    fun freshInstall() {
        ConsentManager.tosAcceptedCache = null
        ContentManager.resetRepository()
    }

    /** Launches the manifest's launcher activity and each activity it hands on to; gives the last. */
    private fun launch(intent: Intent? = null): Activity {
        val app = App.getInstance()
        var next: Intent? = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (next != null) {
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(type, next).create()
            if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
            activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
        }
        return activity!!
    }

    private fun OnboardingActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun clickText(view: View, text: String) = clickText(view) { it.equals(text, true) }

    /** Clicks the Compose node under [view] whose text matches, as a tap on it would. */
    private fun clickText(view: View, matches: (String) -> Boolean) {
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { matches(it.text) } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        val node = roots(view).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done], while the app's background work goes on (at most 30 s). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            // the clock moves on, so that Compose's frames come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun acceptTerms() {
        App.getInstance().userPrefs.putLong(System.currentTimeMillis(), "tos_accepted_date")
        ConsentManager.tosAcceptedCache = null
    }

    @Test
    fun firstStartShowsTermsAndAcceptingThemLeadsToRegionChoice() {
        BackendServer.shared()
        val onboarding = launch() as OnboardingActivity
        val terms = onboarding.step()
        assertTrue(terms is ConsentFragment)

        clickText(terms!!.requireView(), onboarding.getString(R.string.agree))

        assertTrue(App.getInstance().userPrefs.getLong(0, "tos_accepted_date") > 0)
        assertTrue(onboarding.step() is RegionsFragment)
    }

    @Test
    fun regionStepDownloadsTheChosenRegionAndMovesOnToTheAdChoice() {
        BackendServer.shared()
        acceptTerms()
        val onboarding = launch() as OnboardingActivity
        assertTrue(onboarding.step() is RegionsFragment)

        val regions = onboarding.step()!!.requireView()
        idleUntil { runCatching { clickText(regions, "Perth") }.isSuccess }
        // the download button shows the size of the chosen regions
        clickText(regions) { it.isNotEmpty() && it.all(Char::isDigit) }
        idleUntil { onboarding.step() is MembershipFragment }
        assertTrue(ContentManager.isPackageInstalled("perth", ContentManager.MAIN_DB_PATH))
    }
}
