package maptype

import android.view.View

/**
 * The open row names no map type, so a click only closes the dialog.
 */
class OpenMapStateClickListener(val selector: MapTypeSelector, val state: OpenMapState) : View.OnClickListener {
    /**
     * With no dialog held by the selector, a click does nothing at all.
     */
    override fun onClick(view: View) {
        selector.dialog?.dismiss()
    }
}
