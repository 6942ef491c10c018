/*
 * Shows a web page in a WebView, with pull-to-refresh, a progress bar and an optional banner ad.
 * The page address comes from the launching intent's "url" extra. onCreate builds the binding, and
 * later callbacks reach the views through the nullable binding field, returning early while it is
 * unset. ProgressClient switches the two loading indicators on and off as pages start and finish,
 * and keeps every followed link inside the same WebView. Back steps through the WebView history
 * first, and the options menu offers up navigation and, for subscribers, opening the page in
 * another app.
 */
package hu.torsalor.menetrend.ui.secondary.push

import androidx.viewbinding.ViewBindings

import androidx.appcompat.app.AppCompatActivity

import callbacks.AdViewCallback

import com.google.android.gms.ads.AdSize

import app.ads3.AdManager
import app.ads2.AlertSize

import app.billing.BillingManager
import app.billing.ProLevel

import analytics.Analytics

import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder

import ui.binding.WebViewBinding

import hu.torsalor.menetrend.R

import kotlinx.coroutines.delay

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class WebViewActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only after every required view has been found in onCreate; onRefresh and onBackPressed
     * do nothing while it is still null.
     */
    private var binding: WebViewBinding? = null
    /**
     * Kept in a field so the external-open menu item hands the same address to another app.
     */
    private var url: String? = null
    private var loaded: Boolean = false

    /**
     * Runs on the swipe gesture. Reload starts a new page load, and ProgressClient.onPageFinished
     * then clears the refresh spinner.
     */
    override fun onRefresh() {
        val b = binding ?: return
        Analytics.onRefresh()
        b.webView.reload()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With no binding, the back press is swallowed rather than passed to the default handling.
        val b = binding ?: return
        val webView = b.webView
        // The activity itself closes only when the WebView has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binds the layout's views one by one; the first missing view is reported by its resource name
        val root = layoutInflater.inflate(2131492900, null, false)
        // missingId is moved forward just before each lookup, so when a lookup returns null the
        // exception at the end names exactly that view.
        var missingId = 2131296395
        val bannerContainer = ViewBindings.findChildViewById(root, 2131296395) as FrameLayout?
        if (bannerContainer != null) {
            missingId = 2131296397
            val bannerSpacer = ViewBindings.findChildViewById<View>(root, 2131296397)
            if (bannerSpacer != null) {
                missingId = 2131296531
                if ((ViewBindings.findChildViewById(root, 2131296531) as RelativeLayout?) != null) {
                    missingId = 2131296929
                    val progressBar = ViewBindings.findChildViewById(root, 2131296929) as ProgressBar?
                    if (progressBar != null) {
                        missingId = 2131296941
                        val swipeRefresh = ViewBindings.findChildViewById(root, 2131296941) as SwipeRefreshLayout?
                        if (swipeRefresh != null) {
                            missingId = 2131297184
                            val webView = ViewBindings.findChildViewById(root, 2131297184) as WebView?
                            if (webView != null) {
                                // The binding is built only when all six lookups succeeded; the
                                // early return then skips the exception below.
                                val rootLayout = root as RelativeLayout
                                val b = WebViewBinding(rootLayout, bannerContainer, bannerSpacer, progressBar, swipeRefresh, webView)
                                binding = b
                                setContentView(rootLayout)

                                intent.getStringExtra("title")

                                intent.getStringExtra("message")

                                // Falls back to a fixed page when the intent has no "url" extra,
                                // so url is non-null by the time loadUrl runs.
                                url = intent.getStringExtra("url")
                                        ?: "https://bkk.hu/2016/09/a-4-es-es-a-6-os-villamos-helyett-potlobusz-jar-a-teljes-vonalon-szeptember-24-en-es-25-en/"

                                // The refresh spinner cycles through these four colours.
                                swipeRefresh.setColorSchemeResources(R.color.accent, R.color.primary, R.color.abc_primary_text_material_dark, R.color.danger)
                                swipeRefresh.setOnRefreshListener(this)

                                // A wide viewport with overview mode lays the page out at full
                                // width and then zooms out to fit. Pinch zoom stays available
                                // while the on-screen zoom buttons are hidden.
                                webView.settings.run {
                                    javaScriptEnabled = true
                                    defaultTextEncodingName = "utf-8"

                                    useWideViewPort = true
                                    loadWithOverviewMode = true

                                    setSupportZoom(true)
                                    builtInZoomControls = true
                                    displayZoomControls = false
                                }

                                // The client is given the binding directly, so it does not depend
                                // on the activity's field.
                                webView.webViewClient = ProgressClient(b)

                                webView.loadUrl(url!!)

                                // Both conditions must hold for a banner to be shown. Otherwise
                                // the container and its spacer are removed from the layout,
                                // leaving no empty gap.
                                if (AdManager.shouldShowAds() && AdManager.hasAdUnit("webview_banner")) {
                                    // The banner is attached shortly after the page has started loading
                                    lifecycleScope.launchWhenCreated {
                                        delay(100L)
                                        // The field is read again after the delay, and the banner
                                        // is created only if a binding is present then.
                                        this@WebViewActivity.binding?.let { b ->
                                            AdManager.createAdView(b.bannerContainer, "webview_banner", AlertSize.COMPACT,
                                                    AdViewCallback(b))
                                        }
                                    }
                                } else {
                                    bannerSpacer.visibility = View.GONE
                                    bannerContainer.visibility = View.GONE
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns missingId into a readable
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.webview, menu)
        // Checked each time the menu is created. The external-open item is both hidden and
        // disabled unless the current level includes SUBSCRIBER.
        val isSubscriber = BillingManager.currentProLevel.includesTier(ProLevel.SUBSCRIBER)
        menu.findItem(R.id.menu_open_external).setVisible(isSubscriber).setEnabled(isSubscriber)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Throws if no parent activity is declared. If the parent belongs to another task,
                // or this activity is the task root, a new back stack ending at the parent is
                // started and this activity finishes; otherwise it simply navigates up.
                val upIntent = NavUtils.getParentActivityIntent(this)!!
                if (shouldUpRecreateTask(upIntent) || isTaskRoot) {
                    TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities()
                    finish()
                } else {
                    navigateUpTo(upIntent)
                }
                return true
            }
            R.id.menu_open_external -> {
                val url = this.url
                // Hands the page address to whichever app handles ACTION_VIEW for it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(this, "webview", null)
    }

    private class ProgressClient(private val binding: WebViewBinding) : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // A pull-to-refresh already shows its own indicator
            if (!binding.swipeRefresh.isRefreshing) {
                binding.progressBar.visibility = View.VISIBLE
            }
        }

        /**
         * Hides both indicators, which also ends a refresh started in onRefresh.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            binding.progressBar.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }
}
