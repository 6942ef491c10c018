package favorites3

import analytics.Analytics
import android.view.View
import app.ui3.StopFragment
import favorites3.FavoriteSettingsDialogFragment.Listener
import hu.torsalor.menetrend.R

/**
 * Kind 0 handles the export button of the settings dialog; any other kind toggles a stop selection
 * between an expanded list and a count summary.
 */
class DialogClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                Analytics.trackClick(view)
                // The target type depends on the kind, so a mismatched pair fails with a
                // ClassCastException.
                val dialog = target as FavoriteSettingsDialogFragment
                dialog.x1()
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
                listener?.onExportClicked()
            }
            else -> (target as StopFragment.ExpandListener).let { handler ->
                Analytics.trackClick(view)
                val fragment = handler.fragment
                // Flipped first, so the branch below draws the new state.
                fragment.selection.expanded = !fragment.selection.expanded
                val binding = handler.binding
                if (fragment.selection.expanded) {
                    binding.summary.text = StringBuilder().also { sb ->
                        for (i in 0..<fragment.selection.items.size) {
                            sb.append(" - ")
                            sb.append(fragment.selection.items[i].combinedNameAndDescription)
                            if (i != fragment.selection.items.size - 1) {
                                sb.append("\n")
                            }
                        }
                    }.toString()
                    binding.icon.setImageResource(R.drawable.icon_expand)
                } else {
                    // The item count is passed both as the plural selector and as the format
                    // argument.
                    binding.summary.text = binding.summary.context.resources.getQuantityString(R.plurals.fav_dialog_summary, fragment.selection.items.size, fragment.selection.items.size)
                    binding.icon.setImageResource(R.drawable.icon_arrow_drop_down)
                }
            }
        }
    }
}
