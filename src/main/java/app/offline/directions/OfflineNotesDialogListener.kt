package app.offline.directions

import android.content.DialogInterface

/**
 * The OK button of the offline notes dialog: it only closes the dialog.
 */
internal class OfflineNotesDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The button index is not checked, so any button dismisses the dialog.
        dialog.dismiss()
    }
}
