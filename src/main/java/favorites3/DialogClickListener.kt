/*
 * Handles clicks for two unrelated views, chosen by kind. With kind 0 the target is the favourites
 * settings dialog: it is dismissed and an export request goes to the first Listener found. Any
 * other kind treats the target as a StopInfoHolder and switches the stop fragment's description
 * between a full stop list and a count summary. Each branch logs the click to Analytics first, and
 * the target's type must match the kind or the cast throws.
 */
package favorites3

import analytics.Analytics
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui3.StopFragment
import favorites3.FavoriteSettingsDialogFragment.Listener
import hu.torsalor.menetrend.R

class DialogClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                Analytics.onViewClick(view)
                val dialog = target as FavoriteSettingsDialogFragment
                dialog.dismiss()
                // Find the listener in the target fragment, the parent fragments or the activity
                val listener = if (dialog.targetFragment is Listener) {
                    dialog.targetFragment as Listener
                } else {
                    // return@outer leaves the run block with the first matching parent, so the
                    // activity fallback is only reached when no parent matches.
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
            else -> (target as StopFragment.StopInfoHolder).let { handler ->
                Analytics.onViewClick(view)
                // The fragment is found from the clicked view; its state must be non-null here, or
                // the !! throws.
                val fragment = FragmentManager.findFragment<StopFragment>(view)
                // The flag is flipped first, so the branch below renders the new state.
                fragment.state!!.isDescriptionExpanded = !fragment.state!!.isDescriptionExpanded
                val binding = handler.views
                if (fragment.state!!.isDescriptionExpanded) {
                    binding.description.text = StringBuilder().also { sb ->
                        for (i in 0..<fragment.state!!.stops.size) {
                            sb.append(" - ")
                            sb.append(fragment.state!!.stops[i].combinedNameAndDescription)
                            if (i != fragment.state!!.stops.size - 1) {
                                sb.append("\n")
                            }
                        }
                    }.toString()
                    binding.expandIndicator.setImageResource(R.drawable.icon_expand)
                } else {
                    // The stop count is passed twice: once to choose the plural form and once as
                    // the format argument.
                    binding.description.text = binding.description.context.resources.getQuantityString(R.plurals.fav_dialog_summary, fragment.state!!.stops.size, fragment.state!!.stops.size)
                    binding.expandIndicator.setImageResource(R.drawable.icon_arrow_drop_down)
                }
            }
        }
    }
}
