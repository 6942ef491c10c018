package app.favorites

import touch.DragCallback

/**
 * Drag handler for reordering favorites while editing, with swiping disabled.
 */
class EditTouchCallback(val delegate: FavoriteEditDelegate) : DragCallback() {

    init {
        // -1 means no item is being dragged.
        this.activePosition = -1
        this.swipeDirections = 8
        this.dragDirections = 3
        this.itemViewSwipeEnabled = false
        this.idleElevation = 0.0f
        this.dragElevation = 3.0f
    }
}
