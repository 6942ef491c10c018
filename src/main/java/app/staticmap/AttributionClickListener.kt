package app.staticmap

import android.content.DialogInterface
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.browser.InAppBrowser
import maps.Attribution

/**
 * Opens the link of the attribution picked in the attribution dialog. The dialog lists the titles in
 * the order of [attributions], so the item index is the attribution's index; an entry with no url
 * opens nothing.
 */
class AttributionClickListener(
    private val attributions: List<Attribution>,
    private val activity: FragmentActivity,
) : DialogInterface.OnClickListener {

    /**
     * which must be a list position. A button's negative constant would be out of range for
     * attributions.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val url = attributions[which].url ?: return
        // Uri.parse does not validate the string, so a malformed url only fails in the browser.
        InAppBrowser.open(activity, Uri.parse(url))
    }
}
