package menus

/**
 * A screen that can be refreshed by a swipe gesture outside its own list (the stop screen is one):
 * the source asks isSwipeEnabled before it offers the gesture and calls onRefreshFromSwipe when the
 * swipe is done.
 */
interface SwipeListenerSource {
    interface Listener {
        fun onRefreshFromSwipe()
        /**
         * Asked before each swipe is offered; false keeps the gesture away.
         */
        fun isSwipeEnabled(): Boolean
    }
}
