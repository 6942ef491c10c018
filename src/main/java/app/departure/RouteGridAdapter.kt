/*
 * Draws each Route as a coloured grid cell and drives multi-selection in RoutesFragment. A tap
 * passes the route to the fragment. A long click starts a support action mode if none is active
 * and adds the route's id to the fragment's selection tracker.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import analytics.Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import colors.ColorUtils
import app.nornevo.RoutesFragment
import app.transit.data.Route
import app.widgets.RouteGridBinding
import hu.torsalor.menetrend.ui.main.schedules.list.widget.RouteGridCellView
import hu.torsalor.menetrend.R

class RouteGridAdapter(private val listener: RoutesFragment) : ItemBinder() {

    override fun isForItem(item: Any) = item is Route

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(R.layout.item_route_grid, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val cellView = view as RouteGridCellView
        val binding = RouteGridBinding(cellView, cellView)
        return RouteGridViewHolder(binding, listener)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as RouteGridViewHolder
        val r = item as Route
        viewHolder.item = r
        (viewHolder.binding.cellView as RouteGridCellView).apply {
            val textString = r.name
            val textColor = r.textColor
            val color = ColorUtils.getRouteColor(r, 255)
            text = textString
            textPaint.color = textColor
            fillPaint.color = color
            needsTextFit = true
            // contentDescription repeats the route name so accessibility services can read the
            // cell, and invalidate() asks for a redraw with the new text and paints.
            contentDescription = textString
            invalidate()
        }
    }

    class RouteGridViewHolder(val binding: RouteGridBinding,
                              val listener: RoutesFragment?) : BaseViewHolder(binding.root as RouteGridCellView, 0),
            View.OnClickListener, View.OnLongClickListener {
        init {
            if (listener != null) {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }
        }

        var item: Route? = null

        override fun onClick(v: View) {
            // Depends on a prior bind, because item is null until then.
            listener?.onRouteClicked(item!!)
        }

        override fun onLongClick(v: View): Boolean {
            if (listener != null) {
                val route = item!!
                Analytics.logUiInteraction("list_item_longclick", "route")
                // The action mode starts only once; later long clicks while it is open just add
                // more routes, and restoreSelection(null) runs only right after it starts.
                if (listener.actionMode == null) {
                    (listener.activity as? AppCompatActivity)?.apply {
                        listener.actionMode = delegate.startSupportActionMode(
                            listener.RouteSelectionCallback())
                        listener.restoreSelection(null)
                    }
                }
                // If the activity is not an AppCompatActivity, no action mode starts, but the id
                // is still added to the tracker.
                listener.selectionTracker.add(route.id)
                // Returning true consumes the long click, so no ordinary click follows it.
                return true
            }
            return false
        }
    }

}
