/*
 * Callback pair notified when a possibly null view item is added or removed.
 */
package listeners

import b2.ViewItem

interface ItemStateListener {
    fun onItemAdded(item: ViewItem?)
    fun onItemRemoved(item: ViewItem?)
}
