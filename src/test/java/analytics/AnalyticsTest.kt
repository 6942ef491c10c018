package analytics

import android.os.Looper
import android.util.Log
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.composeRoots
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * In a class of its own: Firebase Analytics picks its measurement service once per
 * process, so only the first screen of a process shows that choice in its log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AnalyticsTest {

    /**
     * A drawer tap's analytics event goes to Firebase Analytics' local measurement service, which
     * the manifest declares; without it the SDK logs that it can't measure and drops the event.
     */
    @Test
    fun drawerTapReachesAnalytics() {
        // Makes the SDK's verbose "FA" messages reach ShadowLog, where the loop below looks for
        // them.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        BackendServer.shared()
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        App.getInstance().setCurrentRegionId("perth")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openDrawer()
        // Lets the drawer open and its Compose content compose before the entry is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val label = activity.getString(R.string.drawer_routes)
        // Finds the first node, depth first, that shows the label and has a click action.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // Invokes the entry's OnClick action directly instead of sending a touch.
        composeRoots(activity.findViewById<View>(R.id.right_drawer)!!)
            .firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }.config[SemanticsActions.OnClick].action!!.invoke()
        var logs = emptyList<String>()
        // Up to 100 rounds, each moving the main looper 400 ms ahead. The real sleep gives time to
        // work off the main looper.
        for (i in 0 until 100) {
            logs = ShadowLog.getLogsForTag("FA").map { it.msg }
            if ("Using local app measurement service" in logs) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            Thread.sleep(100)
        }
        assertTrue(logs.toString(), "Using local app measurement service" in logs)
        // The local service must have been used, and the failure message must never appear.
        assertFalse(logs.any { it.startsWith("Unable to use remote or local measurement") })
    }
}
