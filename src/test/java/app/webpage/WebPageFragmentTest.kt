package app.webpage

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toBundle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news hub's web page tab: the region's configured page in a web view. */
@RunWith(RobolectricTestRunner::class)
class WebPageFragmentTest {

    @Test
    fun showsTheRegionsPage() {
        val server = BackendServer.shared()
        // The fetched config is what gives the region a page under the server's base URL, which
        // the assertion below expects; the default config would not.
        runBlocking { ConfigManager.performConfigUpdate() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebPageFragment().apply { arguments = MainRoutes.RegionInfoArgs("perth").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow only attaches the fragment; idling runs the posted main-thread work, so the
        // web view's load has happened before lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()

        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals(server.baseUrl() + "web/lost-property", shadowOf(webView).lastLoadedUrl)
    }
}
