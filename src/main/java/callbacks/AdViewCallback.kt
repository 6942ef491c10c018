package callbacks

import android.view.View
import app.ads2.AdListener
import ui.binding.WebViewBinding

/**
 * Ad events of the web page screen's banner. A banner that fails to load gives its slot back to
 * the page: the container and its spacer go, as they do when no banner is shown at all.
 */
class AdViewCallback(private val binding: WebViewBinding) : AdListener {

    override fun onAdClicked() {}

    override fun onAdClosed() {}

    override fun onAdError(error: Int) {
        // The spacer goes too, or its gap would stay where the banner was. Other events leave the
        // layout as it is.
        binding.bannerSpacer.visibility = View.GONE
        binding.bannerContainer.visibility = View.GONE
    }

    override fun onAdLoaded() {}

    override fun onAdOpened() {}
}
