/*
 * Shares a store link to the app through the system chooser, after logging the tap.
 */
package app.ui.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import hu.torsalor.menetrend.R
import analytics.Analytics

class ShareAction(private val fragment: RegionBottomSheet) : () -> Unit {

    override fun invoke(): Unit = with(fragment) {
        Analytics.logUiInteraction("share")
        try {
            // If the fragment has no context, for example while it is detached, nothing is shared
            // and nothing is shown.
            context?.run {
                // The link is built from the installed package name rather than a fixed id.
                val url = "https://play.google.com/store/apps/details?id=$packageName"
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_text, getString(R.string.app_name), url))
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.actions_share)))
            }
        } catch (ex: ActivityNotFoundException) {
        }
    }
}
