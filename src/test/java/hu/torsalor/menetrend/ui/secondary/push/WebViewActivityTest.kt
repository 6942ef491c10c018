package hu.torsalor.menetrend.ui.secondary.push

import android.content.Intent
import android.webkit.WebView
import hu.torsalor.menetrend.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web view a news push opens: the message's page, and "open in browser" for subscribers only. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /**
     * No purchase is made, so the user is free and the open-in-browser item must stay hidden.
     */
    @Test
    fun showsThePushedPageAndHidesOpenInBrowserFromAFreeUser() {
        val url = "https://news.example.invalid/perth/timetable"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("title", "New timetable").putExtra("message", "From Monday").putExtra("url", url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        val webView = activity.findViewById<WebView>(R.id.web_view)
        // The page loaded is the "url" extra, unchanged.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val menu = shadowOf(activity).optionsMenu
        assertFalse(menu.findItem(R.id.menu_open_external).isVisible)
    }
}
