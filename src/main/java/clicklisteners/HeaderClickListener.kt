package clicklisteners

import android.view.View
import androidx.fragment.app.findFragment
import app.ui3.StopFragment
import hu.torsalor.menetrend.R

/**
 * The stop card's header, enabled when several stops are shown: flips between the count of the
 * stops and their names, one a line, and keeps the choice in the screen's state. The screen passes
 * kind 1 for this header.
 */
class HeaderClickListener(val kind: Int, val holder: StopFragment.StopInfoHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val state = view.findFragment<StopFragment>().state!!
        state.isDescriptionExpanded = !state.isDescriptionExpanded
        val description = holder.views.description
        description.text = if (state.isDescriptionExpanded) {
            state.stops.joinToString("\n") { " - " + it.name }
        } else {
            description.resources.getQuantityString(R.plurals.stop_selection_subtitle, state.stops.size, state.stops.size)
        }
        holder.views.expandIndicator.rotation = if (state.isDescriptionExpanded) 180f else 0f
    }
}
