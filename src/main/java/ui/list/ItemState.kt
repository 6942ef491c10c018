/*
 * List placeholder states: an empty marker with an optional message, or a single loading marker.
 */
package ui.list

sealed class ItemState {
    data class Empty(val text: String?) : ItemState()
    data object Loading : ItemState()
}
