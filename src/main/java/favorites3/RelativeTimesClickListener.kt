/*
 * Handles a click on the relative-times checkbox. It logs the click, dismisses the dialog, toggles
 * the checkbox, and reports the resulting checked state to the first Listener found among the
 * target fragment, the parent fragments and the activity.
 */
package favorites3

import analytics.Analytics
import android.view.View
import favorites3.FavoriteSettingsDialogFragment.Listener
import ui.binding.LinearButtonsBinding

class RelativeTimesClickListener(private val dialog: FavoriteSettingsDialogFragment, private val binding: LinearButtonsBinding) : View.OnClickListener {
    override fun onClick(view: View) {
        Analytics.onViewClick(view)
        dialog.dismiss()
        binding.checkbox.toggle()
        // Find the listener in the target fragment, the parent fragments or the activity
        val listener = if (dialog.targetFragment is Listener) {
            dialog.targetFragment as Listener
        } else {
            run outer@{
                var p = dialog.parentFragment
                while (p != null) {
                    (p as? Listener)?.also { listener ->
                        return@outer listener
                    }
                    p = p.parentFragment
                }
                dialog.requireActivity() as? Listener
            }
        }
        // isChecked is read after toggle(), so the listener receives the state left by this click.
        // With no listener found, nothing is reported.
        listener?.onRelativeTimesChanged(binding.checkbox.isChecked)
    }
}
