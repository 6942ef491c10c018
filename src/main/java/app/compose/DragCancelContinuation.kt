package app.compose

import androidx.compose.foundation.gestures.DragGestureNode
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of the drag-gesture node's processDragCancel suspend call.
// Keeps the node so the call can be re-entered after resuming.
class DragCancelContinuation(
    val switchingNode: DragGestureNode,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    var node: DragGestureNode? = null
    var subInvoke: Int = 0
    var reset: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        reset = result
        // Setting the top bit marks a resume, so the re-entered call reuses this continuation
        // instead of starting over.
        subInvoke = subInvoke or Int.MIN_VALUE
        return DragGestureNode.x1(switchingNode, this)
    }
}
