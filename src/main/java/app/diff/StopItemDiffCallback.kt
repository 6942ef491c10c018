/*
 * Diff rules for ServiceAlert lists: isSameItem always returns false, and content equality rests
 * only on the alert id.
 */
package app.diff

import adapter.delegate.DiffCallback
import app.transit.data.ServiceAlert

class StopItemDiffCallback : DiffCallback<ServiceAlert>() {
    override fun isSameItem(oldItem: ServiceAlert, newItem: ServiceAlert) = false
    override fun isSameContent(oldItem: ServiceAlert, newItem: ServiceAlert) =
        oldItem.id == newItem.id
}
