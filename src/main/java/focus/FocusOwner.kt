package focus

import androidx.compose.ui.Modifier

/**
 * Exposes the transaction manager that focus target nodes register with.
 */
@Deprecated("This interface is deprecated.")
internal interface FocusOwner : Modifier.Element {
  /** Returns the [FocusTransactionManager] of this element. */
  val focusManager: FocusTransactionManager
}
