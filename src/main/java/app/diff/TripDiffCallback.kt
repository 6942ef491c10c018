package app.diff

import androidx.recyclerview.widget.DiffUtil
import xc.Departure

class TripDiffCallback : DiffUtil.ItemCallback<Departure>() {
    /**
     * Returns false for every pair of departures.
     */
    override fun areItemsTheSame(oldItem: Departure, newItem: Departure) = false
    /**
     * Contents match when both departures give the same key.
     */
    override fun areContentsTheSame(oldItem: Departure, newItem: Departure) =
        oldItem.key() == newItem.key()
}
