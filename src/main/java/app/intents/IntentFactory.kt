/*
 * Builds intents for emailing support, opening the app's store page, and opening social media
 * profiles. Each method is stateless. It asks the PackageManager which apps are installed or can
 * handle an intent, and falls back to a web or mailto form when none can. The feedback intent also
 * puts device, app version, billing level and per-region database details into the message body.
 */
package app.intents

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.billing.BillingManager
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import hu.torsalor.menetrend.helpers.transit.ContentManager
import java.util.LinkedHashMap

object IntentFactory {

    @JvmStatic
    fun createFeedbackIntent(context: Context, userId: String?, fullForm: Boolean): Intent {
        // The subject is the feedback title, plus a space and the suggestions text when fullForm
        // is true.
        val subject = buildString {
            append(context.getString(R.string.nu_feedback_title))
            if (fullForm) {
                append(' ')
                append(context.getString(R.string.nu_suggestions))
            }
        }

        val text = buildString {
            append("Model: ${Build.MODEL} (${Build.DEVICE})\n")
            append("OS version: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})\n")

            var appVersionInfo = "unknown"
            try {
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                // From Android P onward the long version code is read; earlier versions use the
                // deprecated int field.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pi.longVersionCode
                } else {
                    pi.versionCode.toLong()
                }
                // The pro level is read inside the try block, so if the package lookup fails, the
                // version line shows only "unknown".
                val proLevel = BillingManager.currentProLevel.key
                appVersionInfo = "${pi.versionName} ($versionCode, $proLevel)"
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            append("App version: $appVersionInfo\n")

            append("Current region: ${App.getInstance().currentRegionId}\n")

            // Adds one "DB version" line per supported region that has its main database
            // installed; regions without an installed package are left out entirely.
            for (region in ContentManager.getSupportedRegions()) {
                val regionId = region.id
                val pkg = ContentManager.findPackage(regionId, "databases/main.db")
                val versionInfo = when {
                    pkg == null || !pkg.isInstalled() -> null
                    // Transit files also show their validity period, e.g. "r1: 42 (<valid_period
                    // text>)", while other installed files show only the content version.
                    pkg.installedFile is TransitFileInfo -> {
                        val info = pkg.installedFile as TransitFileInfo
                        val validPeriod = context.getString(R.string.valid_period, info.validFrom.toString(), info.validUntil.toString())
                        "$regionId: ${info.contentVersion} ($validPeriod)"
                    }
                    pkg.installedFile != null -> regionId + ": " + pkg.installedFile.contentVersion
                    else -> "$regionId: -"
                }
                if (versionInfo != null) {
                    append("DB version: $versionInfo\n")
                }
            }

            // When userId is not null, it is written on a line labelled "Reason".
            if (userId != null) {
                append("Reason: $userId\n")
            }

            // The separator and placeholder come last, so the user types below the diagnostic
            // block.
            append("-----\n\n")

            append(context.getString(R.string.nu_feedback_placeholder))
        }

        val recipient = ConfigManager.getAppConfig().aboutConfig.supportEmail.localize()

        // Use SEND intent with mailto selector.
        val mailto = "mailto:" +
                Uri.encode(recipient) +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(text)
        // The SENDTO selector with a mailto URI limits the choice to email apps. The SEND intent
        // carries the recipient, subject and body as extras for apps that read extras instead of
        // the URI.
        val selector = Intent(Intent.ACTION_SENDTO)
        selector.data = Uri.parse(mailto)

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        emailIntent.selector = selector

        return emailIntent
    }

    @JvmStatic
    fun findMarketIntentInfo(context: Context): MarketIntentInfo {
        val appPackageName = context.packageName

        // Looks for installed activities that can view the market URI. The first one whose package
        // is a known store wins, and the intent is pinned to that package.
        val marketIntentUri = "market://details?id=$appPackageName"
        val targetStoreMap = LinkedHashMap<String, String>()
        targetStoreMap["com.google.market"] = "google-play"
        targetStoreMap["com.android.vending"] = "google-play"
        val queryIntentActivities = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(marketIntentUri)), 0)
        for (ri in queryIntentActivities) {
            for ((key, value) in targetStoreMap) {
                if (key == ri.activityInfo.packageName) {
                    val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketIntentUri))
                    marketIntent.setPackage(ri.activityInfo.packageName)
                    // For example, if com.android.vending handles the URI, the result opens it
                    // directly with store "google-play" and isBrowser false.
                    return MarketIntentInfo(marketIntent, value, false)
                }
            }
        }

        // When no known store app can handle the URI, the Play web page is opened in a browser and
        // isBrowser is set to true.
        val browserIntentUri = "https://play.google.com/store/apps/details?id=$appPackageName"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(browserIntentUri))
        return MarketIntentInfo(browserIntent, "google-play", true)
    }

    @JvmStatic
    fun createFacebookIntent(context: Context, facebookId: String, humanUrl: String, flags: Int): Intent {
        val uri = Uri.parse(humanUrl).toString()
        val intentNew: Intent? = try {
            // If the app is not installed, getPackageInfo throws; the exception is caught and the
            // app intent becomes null.
            val facebookInfo = context.packageManager.getPackageInfo("com.facebook.katana", 0)
            val applicationInfo = facebookInfo.applicationInfo
            if (applicationInfo != null && applicationInfo.enabled) {
                val facebookVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    facebookInfo.longVersionCode
                } else {
                    facebookInfo.versionCode.toLong()
                }
                // Installs with version code 3002850 or higher get the facewebmodal link to
                // humanUrl. Older ones get the page link built from facebookId.
                if (facebookVersionCode >= 3002850)
                    Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + uri))
                else
                    Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebookId))
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        // use the app intent only if something can handle it
        var intent: Intent? = null
        if (intentNew != null) {
            try {
                // A null resolveActivity result means nothing can open the app intent, so the web
                // fallback is used. If the check itself throws, the app intent is kept anyway.
                if (intentNew.resolveActivity(context.packageManager) != null) {
                    intent = intentNew
                }
            } catch (e: Exception) {
                intent = intentNew
            }
        }

        // The fallback opens the same humanUrl string that was embedded in the app link.
        val result = intent ?: Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        // A flags value of zero adds nothing; otherwise the flags are OR-ed into those already on
        // the intent.
        if (flags != 0) {
            result.addFlags(flags)
        }

        return result
    }

    @JvmStatic
    fun createTwitterIntent(context: Context, twitterId: String, humanUrl: String, flags: Int): Intent {
        val intentNew: Intent? = try {
            // A missing or disabled app gives a null app intent, which leads to the web fallback
            // below.
            val applicationInfo = context.packageManager.getPackageInfo("com.twitter.android", 0).applicationInfo
            if (applicationInfo != null && applicationInfo.enabled)
                Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + twitterId))
            else
                null
        } catch (e: Exception) {
            null
        }

        // use the app intent only if something can handle it
        var intent: Intent? = null
        if (intentNew != null) {
            try {
                // Same resolution rule as the Facebook case: use the app intent only if an
                // activity resolves, but keep it if the check throws.
                if (intentNew.resolveActivity(context.packageManager) != null) {
                    intent = intentNew
                }
            } catch (e: Exception) {
                intent = intentNew
            }
        }

        val result = intent ?: Intent(Intent.ACTION_VIEW, Uri.parse(humanUrl))

        if (flags != 0) {
            result.addFlags(flags)
        }

        return result
    }

    /**
     * Holds the intent to launch, the store label shown to callers, and whether the browser
     * fallback was used.
     */
    data class MarketIntentInfo(
        val intent: Intent,
        val targetStore: String,
        val isBrowser: Boolean
    )
}
