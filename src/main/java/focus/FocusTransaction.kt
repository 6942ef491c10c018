package focus

import androidx.collection.mutableScatterMapOf
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.focus.FocusTargetNode
import utils.PlaceUtils

/** Collects pending focus state updates together with callbacks to run if they are cancelled. */
internal class FocusTransaction {

  var committing = false
  val updates = mutableScatterMapOf<FocusTargetNode, FocusStateUpdate>()
  val pendingCallbacks = mutableVectorOf<() -> Unit>()

  /** Drops all pending updates and runs the enqueued callbacks. */
  fun cancel() {
    // Updates are dropped before the callbacks run, so a callback never sees cancelled updates.
    updates.clear()
    committing = false
    pendingCallbacks.forEach { it() }
    // Callbacks are cleared after running, so a second cancel runs none of them.
    pendingCallbacks.clear()
  }

  /** Writes each pending update to its node, then clears the transaction. */
  fun commit() {
    // A node in this transaction that has no update in its owner's transaction makes the commit
    // throw IllegalStateException.
    updates.forEachKey { node ->
      node.O =
        G0.i_2.g(node).focusOwner.f().updates[node]
          ?: PlaceUtils.throwIllegalStateException("committing a node that was not updated in the current transaction")
    }

    updates.clear()
    committing = false
    // Callbacks are only for cancellation, so a commit discards them without running them.
    pendingCallbacks.clear()
  }
}
