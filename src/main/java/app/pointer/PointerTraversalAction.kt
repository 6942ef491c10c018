/*
 * A two-way function object chosen by `kind`. Kind 0 is a descendant-traversal callback that
 * stores a hovered `PointerHoverIconNode` into a shared reference. Any other kind writes cursor
 * selection-handle semantics at the position from the stored `OffsetProvider`, using the middle
 * anchor and a true flag.
 */
package app.pointer

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Ref

class PointerTraversalAction(
    val kind: Int,
    val payload: Any?
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0x0 -> {
                // Records a descendant with the pointer in bounds; the subtree below one that
                // overrides its descendants is skipped.
                val node = arg as PointerHoverIconNode
                var result = TraverseDescendantsAction.ContinueTraversal

                // Each later hovered node overwrites the reference, so after the walk it holds the
                // last one visited. That is the deepest such node that is not under a node
                // overriding its descendants.
                if (node.iconOverridden) {
                    @Suppress("UNCHECKED_CAST")
                    (payload as Ref.ObjectRef<PointerHoverIconNode?>).element = node

                    result = if (node.overrideDescendants) {
                        TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                    } else {
                        TraverseDescendantsAction.ContinueTraversal
                    }
                }
                result
            }
            else -> {
                (arg as SemanticsPropertyReceiver)[SelectionHandleInfoKey] = SelectionHandleInfo(
                    Handle.Cursor, (payload as OffsetProvider).provide(), SelectionHandleAnchor.Middle, true)
                // Unit is returned because the function type requires a non-null `Any` result.
                Unit
            }
        }
    }
}
