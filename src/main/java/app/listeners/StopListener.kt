package app.listeners

import transit.model.Stop

/**
 * Receives taps on stop rows (StopDelegate). A long press is consumed only when this returns true.
 */
interface StopListener {
    fun onStopClick(stop: Stop)
    /**
     * Returning false leaves the long press unconsumed, so the view may still handle it.
     */
    fun onStopLongClick(stop: Stop): Boolean
}
