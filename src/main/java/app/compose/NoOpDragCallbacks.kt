package app.compose

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/**
 * Shared empty callbacks; a drag that passes these does nothing on start or stop.
 */
object NoOpDragCallbacks {

    /** No-op default for the suspend onDragStarted callback. */
    val NoOpOnDragStarted: suspend CoroutineScope.(startedPosition: Offset) -> Unit = {}

    /** No-op default for the suspend onDragStopped callback. */
    val NoOpOnDragStopped: suspend CoroutineScope.(velocity: Float) -> Unit = {}
}
