package hu.torsalor.menetrend.ui.secondary.billing

import analytics.Analytics
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.intents.IntentFactory
import config.ConfigManager
import hu.torsalor.menetrend.config.entities.app.AboutPageLink
import links.LinkOpener

/**
 * The donation screen's ways out to other apps and pages. Share, rate and the failure toasts are
 * those of the About screen and of the donation actions (DonationShareAction, DonationRateAction),
 * whose strings they use.
 */
object DonationNavigation {

    /** The app's website, which answers the questions about supporting the app. */
    fun openFaq(activity: Activity) {
        // Each action logs its click before anything is opened, so the click is counted even when
        // opening fails.
        Analytics.onButtonClick("donation_faq")
        openLink(activity, ConfigManager.getAppConfig().aboutConfig.webLinks.website)
    }

    fun openTerms(activity: Activity) {
        Analytics.onButtonClick("donation_terms")
        openLink(activity, ConfigManager.getAppConfig().aboutConfig.webLinks.termsOfUse)
    }

    fun openPrivacyPolicy(activity: Activity) {
        Analytics.onButtonClick("donation_privacy_policy")
        openLink(activity, ConfigManager.getAppConfig().aboutConfig.webLinks.privacyPolicy)
    }

    /** Shares the store link in the app's share text; with no app to take it nothing happens. */
    fun shareApp(activity: Activity) {
        Analytics.onButtonClick("share")
        try {
            // The store link is built from the running package name, so it follows the installed
            // app's id.
            val url = "https://play.google.com/store/apps/details?id=" + activity.packageName
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(2131887049, activity.getString(2131886145), url))
            activity.startActivity(Intent.createChooser(intent, activity.getString(2131886670)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /** The feedback mail to the support address, as the About screen writes it. */
    fun contactSupport(activity: Activity) {
        Analytics.onButtonClick("donation_contact")
        try {
            // Without a mail app this throws, and the user gets a toast instead.
            activity.startActivity(IntentFactory.createFeedbackIntent(activity, null, false))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, 2131886798, Toast.LENGTH_SHORT).show()
        }
    }

    /** External links go to any app that views them, the others through LinkOpener. */
    private fun openLink(activity: Activity, link: AboutPageLink) {
        // The URL is localized before parsing, so each language can open its own page.
        val uri = Uri.parse(link.url.localize())
        if (link.external) {
            try {
                // External links open in any app that views the URI, with a toast when none is
                // installed.
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, 2131886790, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Links that are not external go through LinkOpener, with no toast here.
            LinkOpener.open(activity, uri)
        }
    }
}
