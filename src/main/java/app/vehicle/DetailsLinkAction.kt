package app.vehicle

import android.net.Uri
import analytics.Analytics

internal class DetailsLinkAction(
    private val sheet: VehicleDetailsSheet,
) : () -> Unit {

    /**
     * The click is logged every time; a tab opens only when the details URL resolves to a non-null
     * string.
     */
    override fun invoke() {
        Analytics.onButtonClick("details")
        val url = sheet.viewModel?.details()?.details?.url?.resolve(sheet.requireContext())
        if (url != null) {
            openCustomTab(sheet.requireActivity(), Uri.parse(url))
        }
    }
}
