/*
 * Shows the About screen in Compose, passing it the app version, the current pro-level title,
 * store details and the about configuration. The init block runs before onCreate, overriding the
 * locale with PayloadProvider.defaultLocale and, below API 29 when night mode follows the system,
 * choosing light or dark from the time of day. openUrl opens a configured about-page link with its
 * URL localized, either through an ACTION_VIEW intent or through LinkOpener.
 */
package hu.torsalor.menetrend.ui.secondary.about

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import app.api.DateFormatUtils
import app.intents.IntentFactory
import app.billing.BillingManager
import links.LinkOpener
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.app.AboutPageLink
import analytics.Analytics
import os.bundle.PayloadProvider

class AboutActivity : AppCompatActivity() {
    init {
        val configuration = Configuration()
        configuration.setLocale(PayloadProvider.defaultLocale)
        applyOverrideConfiguration(configuration)

        // On these versions the follow-system setting is replaced with a fixed local mode from
        // isDarkThemeByTime, so the choice holds for this activity instance only.
        if (Build.VERSION.SDK_INT < 29 && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            if (App.getInstance().isDarkThemeByTime()) {
                delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AboutPageTheme)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.initFormats(this)

        val versionName = App.getInstance().packageManager.getPackageInfo(App.getInstance().packageName, 0).versionName
        val proLabel = BillingManager.currentProLevel.titleRes.let { getString(it) }
        val storeInfo = IntentFactory.findMarketIntentInfo(this)
        val aboutConfig = ConfigManager.getAppConfig().aboutConfig
        setContent {
            // versionName is asserted non-null, so a package without a version name throws here
            // when the content is composed.
            AboutContent(versionName!!, proLabel, storeInfo, this, aboutConfig)
        }
    }

    override fun onResume() {
        super.onResume()

        Analytics.setCurrentScreen(this, "about", null)
    }

    companion object {
        @JvmStatic
        fun openUrl(activity: AboutActivity, link: AboutPageLink) {
            val uri = Uri.parse(link.url.localize())
            // When external is true, any app that handles ACTION_VIEW for the uri may open it.
            // When it is false, the uri is passed to LinkOpener with this activity.
            if (link.external) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                activity.startActivity(intent)
            } else {
                LinkOpener.open(activity, uri)
            }
        }
    }
}
