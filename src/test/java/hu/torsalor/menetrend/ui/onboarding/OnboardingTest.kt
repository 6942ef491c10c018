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
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingTest {

    /** The terms answer and the installed packages are kept per process: each test starts as a fresh install. */
    @Before
    fun freshInstall() {
        ConsentManager.tosAcceptedCache = null
        ContentManager.resetRepository()
    }

    /** Launches the manifest's launcher activity and each activity it hands on to; gives the last. */
    private fun launch(): Activity {
        val app = App.getInstance()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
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

    /** Clicks the Compose node under [view] whose text is [text], as a tap on it would. */
    private fun clickText(view: View, text: String) {
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.equals(text, true) } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        val node = roots(view).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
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
}
