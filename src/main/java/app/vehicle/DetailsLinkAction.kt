/*
 * Opens the vehicle's details link in the in-app browser when the view model, the details and the
 * URL all exist. Otherwise only the analytics call runs.
 */
package app.vehicle

import android.net.Uri
import analytics.Analytics
import app.browser.InAppBrowser

internal class DetailsLinkAction(
    private val sheet: VehicleDetailsSheet,
) : () -> Unit {

    override fun invoke() {
        Analytics.onButtonClick("details")
        val url = sheet.viewModel?.details()?.details?.url?.resolve(sheet.requireContext())
        if (url != null) {
            InAppBrowser.open(sheet.requireActivity(), Uri.parse(url))
        }
    }
}
