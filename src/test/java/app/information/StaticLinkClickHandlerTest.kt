package app.information

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toBundle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news hub's links tab: a link opens its page in the in-app browser, a Facebook target its page. */
@RunWith(RobolectricTestRunner::class)
class StaticLinkClickHandlerTest {

    @Test
    fun aLinkOpensItsPageAndAFacebookTargetItsFacebookPage() {
        val server = BackendServer.shared()
        // The region's static links come from the backend's data config, so it is updated before
        // the fragment reads it.
        runBlocking { ConfigManager.performConfigUpdate() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The region id reaches the fragment through its arguments bundle.
        val fragment = StaticLinksFragment().apply { arguments = MainRoutes.RegionInfoArgs("perth").toBundle() }
        // commitNow attaches the fragment synchronously, so the handler has an activity to start
        // from.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val links = ConfigManager.getDataConfig().findRegion("perth").informationConfig.staticLinks.links!!

        StaticLinkClickHandler(fragment).invoke(links.first { it.id == "fares" })
        // nextStartedActivity takes the recorded intent off the queue, so the next check sees only
        // the Facebook one.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The link's target resolves against the backend's base URL.
        assertEquals(server.baseUrl() + "web/fares", page.data.toString())

        StaticLinkClickHandler(fragment).invoke(links.first { it.id == "facebook" })
        // Without the Facebook app, the page opens in the browser.
        assertEquals(server.baseUrl() + "social/facebook", shadowOf(activity).nextStartedActivity.data.toString())
    }
}
