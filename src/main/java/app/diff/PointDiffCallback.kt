package app.diff

import androidx.recyclerview.widget.DiffUtil
import mc.FareInfo

class PointDiffCallback : DiffUtil.ItemCallback<FareInfo>() {
    /**
     * Returns false for every pair of fares.
     */
    override fun areItemsTheSame(oldItem: FareInfo, newItem: FareInfo) = false
    /**
     * Contents match when both x and y are equal.
     */
    override fun areContentsTheSame(oldItem: FareInfo, newItem: FareInfo) =
        oldItem.x == newItem.x && oldItem.y == newItem.y
}
