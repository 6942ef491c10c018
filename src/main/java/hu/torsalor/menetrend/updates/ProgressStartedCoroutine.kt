/*
 * Builds a suspend block that, once launched, publishes the Applying state to the given listener.
 */
package hu.torsalor.menetrend.updates

import kotlinx.coroutines.CoroutineScope
import app.updates.UpdateEventHandler

internal fun progressStartedCoroutine(listener: UpdateEventHandler): suspend CoroutineScope.() -> Unit = {
    UpdateManager.publishState(UpdateEvent.StateChanged(UpdateState.Applying), listener)
}
