package base

/**
 * A page that keeps its own back stack (the widget configure screen's folders): the activity
 * offers it Back and the up button first, and closes itself only when the page declines.
 */
interface BackHandlingFragment {
    /** True when the page went back a step itself; false at its first step. */
    fun handleBackPress(): Boolean
}
