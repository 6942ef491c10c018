package app.updates

import app.departure.OfflineBannerAdapter
import donation.OfflinePurchasePrompt

/**
 * The purchase button of the offline banner (ComposeBannerContent passes kind 2 and the banner's
 * adapter; its trial button is NavigateUpOrCloseAction's kind 1): opens the donation screen from the
 * screen that shows the banner, as OfflinePurchasePrompt does for a purchase without the trial
 * dialog.
 */
class UpdateAction(val kind: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        // The receiver must be the OfflineBannerAdapter, or this throws a ClassCastException. kind
        // is not read here.
        val adapter = receiver as OfflineBannerAdapter
        OfflinePurchasePrompt.openDonation(adapter.delegate.requireActivity())
    }
}
