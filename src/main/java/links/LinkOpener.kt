package links

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a web page without leaving the app: in a Custom Tab of the user's browser, for the links
 * that the app's screens and its config do not mark as external.
 */
object LinkOpener {
    @JvmStatic
    fun open(activity: Activity, uri: Uri) {
        // A default builder on every call: no toolbar colour or other tab option is set.
        CustomTabsIntent.Builder().build().launchUrl(activity, uri)
    }
}
