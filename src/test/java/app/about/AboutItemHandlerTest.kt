package app.about

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import app.intents.IntentFactory
import config.ConfigManager
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The About page's rows, as its screen hands them to AboutItemHandler. */
@RunWith(RobolectricTestRunner::class)
class AboutItemHandlerTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and handler.
     */
    private val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
    private val config = ConfigManager.getAppConfig().aboutConfig
    private val handler = AboutItemHandler(activity, config, IntentFactory.findMarketIntentInfo(activity))

    /** An in-app link opens the config's page; one marked external goes to any browser as a plain VIEW. */
    @Test
    fun linksOpenTheConfiguredPages() {
        handler.invoke(LinkType.WEBSITE)
        val website = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, website.action)
        assertEquals(config.webLinks.website.url.localize(), website.dataString)
        // The custom tabs session extra marks the in-app tab. The external blog link must be a
        // plain VIEW without it.
        assertTrue(website.hasExtra("android.support.customtabs.extra.SESSION"))

        handler.invoke(LinkType.BLOG)
        val blog = shadowOf(activity).nextStartedActivity
        assertEquals(config.webLinks.blog.url.localize(), blog.dataString)
        assertTrue(!blog.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    /** The config's links are in the interface's language: English texts by default, the Hungarian ones under Hungarian. */
    @Test
    fun linksFollowTheInterfaceLanguage() {
        // The translations are read before the language changes; "en" is the default interface
        // language here.
        val privacy = config.webLinks.privacyPolicy.url.translations
        handler.invoke(LinkType.PRIVACY_POLICY)
        assertEquals(privacy["en"], shadowOf(activity).nextStartedActivity.dataString)

        // This adds the Hungarian qualifier to the running configuration, and the handler picks
        // the link text by it.
        RuntimeEnvironment.setQualifiers("+hu")
        handler.invoke(LinkType.PRIVACY_POLICY)
        assertEquals(privacy["hu"], shadowOf(activity).nextStartedActivity.dataString)
    }

    /** Sharing the app offers a text with its store listing. */
    @Test
    fun shareTextHoldsTheStoreLink() {
        handler.invoke(LinkType.SHARE)
        // The share goes through a chooser, and the actual send intent is its EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The listing link is built from the package name, so a build with another application id
        // changes the expected text.
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=" + activity.packageName))
    }

    /** The licences row shows the licences page bundled in the app's assets in a dialog. */
    @Test
    fun licencesShowTheBundledPage() {
        handler.invoke(LinkType.LICENCES)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The WebView is the first child of the dialog's custom view frame.
        val web = dialog.findViewById<ViewGroup>(R.id.custom)!!.getChildAt(0) as WebView
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(web).lastLoadedUrl)
        // the page is bundled with the app
        val page = activity.assets.open("open_source_licenses.html").reader().readText()
        // A check on the asset itself, so an empty or missing licences file fails here rather than
        // only showing a blank dialog.
        assertTrue(page.contains("Apache License"))
    }
}
