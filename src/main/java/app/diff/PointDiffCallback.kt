package app.diff

import adapter.delegate.DiffCallback
import app.transit.simple.FareInfo

class PointDiffCallback : DiffCallback<FareInfo>() {
    /**
     * Returns false for every pair of fares.
     */
    override fun isSameItem(oldItem: FareInfo, newItem: FareInfo) = false
    /**
     * Contents match when both name and url are equal.
     */
    override fun isSameContent(oldItem: FareInfo, newItem: FareInfo) =
        oldItem.name == newItem.name && oldItem.url == newItem.url
}
