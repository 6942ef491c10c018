package app.updates

import hu.torsalor.menetrend.updates.UpdateEvent

/**
 * Registered UpdateManager event listener.
 */
interface UpdateListener {
    /**
     * Notifies about an [UpdateEvent].
     */
    fun onEvent(event: UpdateEvent)
}
