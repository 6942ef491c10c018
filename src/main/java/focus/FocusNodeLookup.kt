package focus

import androidx.compose.ui.focus.FocusTargetNode

/** Applies [FocusTargetActions.perform] to a focus target node. */
internal object FocusNodeLookup : (FocusTargetNode) -> Any? {
  /**
   * Hands the node straight to perform and returns that call's result unchanged.
   */
  override fun invoke(focusTargetNode: FocusTargetNode): Any? = FocusTargetActions.perform(focusTargetNode)
}
