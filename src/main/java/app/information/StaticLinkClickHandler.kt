/*
 * Handles a tap on a static link in the information screen. It first logs the link id, then opens
 * the link's target through one of three paths, checked in order: a Facebook page, a Twitter page,
 * or a plain URL. A URL goes either to an external app or to the in-app browser, depending on
 * forceExternal. The external paths catch the case where no app can handle the intent and show a
 * short toast instead. A target with none of the three fields set does nothing beyond the
 * analytics call.
 */
package app.information

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import analytics.Analytics
import app.browser.InAppBrowser
import app.intents.IntentFactory
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.common.FacebookPage
import hu.torsalor.menetrend.config.entities.common.TwitterPage
import hu.torsalor.menetrend.config.entities.data.InformationConfig.StaticLinksConfig.StaticLink

/**
 * Implements Function1 so the fragment can pass an instance straight in as the list's (StaticLink)
 * -> Unit click callback.
 */
class StaticLinkClickHandler(
    private val fragment: StaticLinksFragment
) : Function1<StaticLink, Unit> {

    override fun invoke(staticLink: StaticLink) {
        // This is logged before the activity check, so a tap is recorded even when the fragment is
        // no longer attached and nothing opens.
        Analytics.onListItemClick(staticLink.id)

        // The fragment's activity is null when it is detached; in that case the handler returns
        // quietly and no intent is started.
        val activity: Activity = fragment.activity ?: return
        val target: StaticLink.Target = staticLink.target
        // The order of these checks sets the priority: a target that has both facebook and url set
        // opens only the Facebook page.
        if (target.facebook != null) {
            val facebookPage: FacebookPage = target.facebook
            val facebookIntent: Intent = IntentFactory.createFacebookIntent(
                activity,
                facebookPage.id,
                facebookPage.url,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            // If no installed app can handle the intent, startActivity throws
            // ActivityNotFoundException; catching it shows a toast instead of crashing.
            try {
                activity.startActivity(facebookIntent)
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.cannot_open_application_title,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (target.twitter != null) {
            val twitterPage: TwitterPage = target.twitter
            val twitterIntent: Intent = IntentFactory.createTwitterIntent(
                activity,
                twitterPage.id,
                twitterPage.url,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            try {
                activity.startActivity(twitterIntent)
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.cannot_open_application_title,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (target.url != null) {
            // With forceExternal set, the system chooses which app handles the URL; otherwise the
            // page opens inside the app.
            if (target.forceExternal) {
                // ACTION_VIEW with the parsed URI lets any app that claims the link's scheme
                // handle it.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(target.url.localize())
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    activity.startActivity(intent)
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.cannot_open_application_title,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val url: Uri = Uri.parse(target.url.localize())
                // This branch has no ActivityNotFoundException handler, so any failure is left to
                // InAppBrowser.open.
                InAppBrowser.open(activity, url)
            }
        }
    }
}
