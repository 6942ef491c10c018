/*
 * Models the events of an update run: a start carrying a Checking state, any state change, and the
 * final result.
 */
package hu.torsalor.menetrend.updates

sealed interface UpdateEvent {
    data class Started(
        val state: UpdateState.Checking,
    ) : UpdateEvent

    data class StateChanged(
        val state: UpdateState,
    ) : UpdateEvent

    data class Finished(
        @JvmField
        val result: UpdateCheckResult,
    ) : UpdateEvent
}
