package dialogs

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * The small dialogs that the favorites' edit mode asks with: a line of text (a new label or folder,
 * a new name) and a yes/no question before a removal that can't be undone.
 */
object DialogUtils {

    /** Gets the text that was confirmed; a cancelled dialog calls nothing. */
    fun interface InputListener {
        fun onInput(text: String)
    }

    /**
     * A dialog with one text field of the given input type, filled with [text] (the cursor at its
     * end), and [positiveRes] as the button that hands the text to [listener].
     */
    @JvmStatic
    fun showInputDialog(context: Context, titleRes: Int, positiveRes: Int, text: String, inputType: Int, listener: InputListener) {
        // A new field for each dialog, so nothing typed carries over from an earlier one.
        val input = EditText(context)
        input.inputType = inputType
        input.setText(text)
        // The cursor goes to the end with nothing selected, so typing extends the given text
        // instead of replacing it.
        input.setSelection(text.length)
        // The negative button has no listener: it only dismisses, and an empty confirmed field
        // hands "" to the listener.
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(input)
            .setPositiveButton(positiveRes) { _, _ -> listener.onInput(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** A question ([messageRes]) whose [positiveRes] button calls [listener]. */
    @JvmStatic
    fun showConfirmDialog(context: Context, messageRes: Int, positiveRes: Int, listener: DialogInterface.OnClickListener) {
        // Cancel only dismisses, so the listener runs for the positive button alone.
        AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(positiveRes, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
