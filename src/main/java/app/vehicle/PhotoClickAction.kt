/*
 * Opens the gallery screen with the vehicle's images copied into an ArrayList extra under the key
 * "images". When the view model is missing or the list is null or empty, the click only reaches
 * analytics.
 */
package app.vehicle

import android.content.Intent
import analytics.Analytics
import hu.torsalor.menetrend.ui.secondary.gallery.GalleryActivity
import java.util.ArrayList

internal class PhotoClickAction(
    private val sheet: VehicleDetailsSheet,
) : () -> Unit {

    override fun invoke() {
        Analytics.onButtonClick("photo")
        val images = sheet.viewModel?.details()?.images
        if (!images.isNullOrEmpty()) {
            val intent = Intent(sheet.requireContext(), GalleryActivity::class.java)
            intent.putParcelableArrayListExtra("images", images.toCollection(ArrayList()))
            sheet.startActivity(intent)
        }
    }
}
