/*
 * Diff rules for Departure lists: isSameItem is always false, and contents match when sortKey
 * values are equal.
 */
package app.diff

import adapter.delegate.DiffCallback
import app.transit.data.Departure

class TripDiffCallback : DiffCallback<Departure>() {
    override fun isSameItem(oldItem: Departure, newItem: Departure) = false
    override fun isSameContent(oldItem: Departure, newItem: Departure) =
        oldItem.sortKey == newItem.sortKey
}
