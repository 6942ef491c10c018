/*
 * Contract for receiving UpdateEvents in a suspending call, which lets an implementation switch
 * threads before returning.
 */
package app.updates

import hu.torsalor.menetrend.updates.UpdateEvent

interface UpdateEventHandler {
    suspend fun onUpdateEvent(event: UpdateEvent)
}
