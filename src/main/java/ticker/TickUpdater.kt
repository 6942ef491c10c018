package ticker

import androidx.recyclerview.widget.RecyclerView
import app.departure.RouteAdapter
import app.recycler.HolderCallback

/**
 * The nearby screen's periodic tick, run on each attached row. A stop row is bound again in full:
 * the bind shows the departures loaded since, greys the ones that have passed, and asks
 * NearbyFragment.getStopState, which requests the departures again once they are stale. Other
 * rows are left alone.
 */
class TickUpdater : HolderCallback {
    /**
     * Only rows whose holder is a RouteViewHolder are refreshed. Any other holder returns without
     * a change.
     */
    override fun onHolder(holder: RecyclerView.ViewHolder) {
        if (holder is RouteAdapter.RouteViewHolder) {
            // The position counts within the adapter that bound this row. That keeps it right when
            // that adapter is one part of a larger one.
            val position = holder.bindingAdapterPosition
            // A row being removed, or not yet bound, has NO_POSITION. Notifying with it would
            // refresh the wrong row.
            if (position != RecyclerView.NO_POSITION) {
                holder.bindingAdapter?.notifyItemChanged(position)
            }
        }
    }
}
