package app.diff

import androidx.recyclerview.widget.DiffUtil
import xc.ServiceAlert

class StopItemDiffCallback : DiffUtil.ItemCallback<ServiceAlert>() {
    /**
     * Returns false for every pair of alerts.
     */
    override fun areItemsTheSame(oldItem: ServiceAlert, newItem: ServiceAlert) = false
    /**
     * Contents match on alert id alone.
     */
    override fun areContentsTheSame(oldItem: ServiceAlert, newItem: ServiceAlert) =
        oldItem.id == newItem.id
}
