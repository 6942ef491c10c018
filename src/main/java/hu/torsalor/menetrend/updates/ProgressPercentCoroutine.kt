/*
 * Builds a suspend block that, once launched, publishes a Downloading state with the given percent
 * to the listener.
 */
package hu.torsalor.menetrend.updates

import kotlinx.coroutines.CoroutineScope
import app.updates.UpdateEventHandler

internal fun progressPercentCoroutine(percent: Int, listener: UpdateEventHandler): suspend CoroutineScope.() -> Unit = {
    UpdateManager.publishState(UpdateEvent.StateChanged(UpdateState.Downloading(percent)), listener)
}
