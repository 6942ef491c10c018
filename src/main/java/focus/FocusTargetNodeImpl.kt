/*
 * Tracks the node in its manager's nodes while attached; set focusManager before attaching.
 */
package focus

import androidx.compose.ui.Modifier

public class FocusTargetNodeImpl : Modifier.Node(), FocusAwareNode {

  lateinit var focusManager: FocusTransactionManager

  override fun onAttach() {
    focusManager.nodes.add(this)
  }

  override fun onDetach() {
    focusManager.nodes.remove(this)
  }
}
