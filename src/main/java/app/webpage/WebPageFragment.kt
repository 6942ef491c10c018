/*
 * Shows a region's static information page in a WebView, with menu actions to reload it or open
 * the current address in an external browser. onCreate reads the region arguments. onCreateView
 * builds the binding and a JavaScript-enabled WebView that reports its progress. onViewCreated
 * then starts the first load. Refresh reloads the configured url, not the page currently shown.
 * Back presses go through the WebView's history first, and leaving the view hides the activity's
 * progress bar.
 */
package app.webpage

import databinding.WebPageBinding
import base.MapController

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView


import config.ConfigManager

import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute

class WebPageFragment : MapController() {

    init {
        // Turns on the options menu, so that onCreateOptionsMenu and onOptionsItemSelected get
        // called.
        setHasOptionsMenu(true)
    }

    private var mainViewModel: MainRoutes.RegionInfoArgs? = null
    /**
     * Null until onCreateView runs. While it is null, loading, back handling and the browser
     * action all do nothing.
     */
    private var binding: WebPageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required and must hold a MainRoutes.RegionInfoArgs, or this throws.
        mainViewModel = requireArguments().toMainRoute() as MainRoutes.RegionInfoArgs
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_webpage, menu)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragment = WebPageBinding.inflate(inflater, container, false)
        binding = fragment
        fragment.webView.settings.javaScriptEnabled = true
        fragment.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // isAdded skips progress updates that arrive while the fragment is not attached.
                if (isAdded) {
                    // WebView reports 0 to 100, and the activity progress range is 0 to 10000, so
                    // for example 45 becomes 4500.
                    activity?.setProgress(newProgress * 100)
                }
            }
        }

        return fragment.root
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_refresh -> {
                loadConfiguredUrl()
                true
            }
            R.id.action_open_in_browser -> {
                // If the WebView has no url yet, no browser is launched, but the item still counts
                // as handled.
                binding?.webView?.url?.let { url ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        activity?.setProgressBarVisibility(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadConfiguredUrl()
    }

    override fun onBackPressed(): Boolean {
        binding?.run {
            if (webView.canGoBack()) {
                webView.goBack()
                // True consumes the back press. False means there was no binding or no history to
                // go back through.
                return true
            }
        }

        return false
    }

    private fun loadConfiguredUrl() {
        binding?.webView?.let {
            // Depends on onCreate having set mainViewModel, and on a static page url existing for the
            // region, or this throws.
            val region = ConfigManager.getDataConfig().findRegion(mainViewModel!!.regionId)
            it.loadUrl(region.informationConfig.staticPage.url!!.localize())
        }
    }

}
