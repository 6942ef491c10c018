package hu.torsalor.menetrend.ui.secondary.welrozo

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.composeRoots
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelroZoActivityTest {

    /** The watcher screen lays out while its routes load and, when the load fails, says so. */
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun laysOutWhileLoadingAndAfterAFailedLoad() {
        val app = App.getInstance()
        // The first favorite-watcher request answers 500, so the screen's only load fails.
        BackendServer.shared().failNext("api/v3/favorite-watcher/", 1, 500)
        val activity = Robolectric.buildActivity(WelroZoActivity::class.java,
            Intent(app, WelroZoActivity::class.java).putExtra("region_id", "perth")).setup().get()
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        // laid out at once, while the routes are still on their way, then until the failure shows
        val shown = { composeRoots(activity.window.decorView).onEach { it.measureAndLayoutForTest() }.flatMap { texts(it.semanticsOwner.rootSemanticsNode) } }
        val error = app.getString(R.string.label_favorite_watcher_bus_info)
        // Every round lays the content out before reading it, so layout is exercised both during
        // loading and after the failure. Gives up after about 5 s.
        for (i in 0 until 100) {
            if (error in shown()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Reaches here with or without the label; this assertion makes the wait's outcome count.
        assertTrue(error in shown())
    }
}
