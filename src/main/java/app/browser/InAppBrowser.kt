package app.browser

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens web links that belong to the app's own content (news entries, information links) in a
 * Custom Tab over the current activity, so the user comes back to the app with Back; links marked
 * external go to Intent.ACTION_VIEW instead, at the callers.
 */
object InAppBrowser {

    @JvmStatic
    fun open(activity: Activity, uri: Uri) {
        // A fresh default intent is built for each link, so no session or toolbar settings carry
        // over between links.
        CustomTabsIntent.Builder().build().launchUrl(activity, uri)
    }
}
