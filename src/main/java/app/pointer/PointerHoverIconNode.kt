package app.pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.traverseAncestors
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.platform.LocalPointerIconService
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

/**
 * A modifier node that allows changing the pointer icon that is used when the mouse hovers an
 * element.
 */
class PointerHoverIconNode(
    var icon: PointerIcon,
    var overrideDescendants: Boolean
) : Modifier.Node(), TraversableNode, PointerInputModifierNode, CompositionLocalConsumerModifierNode {
    // Whether the pointer is currently within the bounds of this node.
    var iconOverridden: Boolean = false

    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) {
        // Acts only on the Main pass, so each Enter or Exit is handled once.
        if (pass == PointerEventPass.Main) {
            when {
                pointerEvent.type == PointerEventType.Enter -> {
                    // Set before choosing the icon, so later traversals started from other nodes
                    // see this node as hovered.
                    iconOverridden = true
                    setHoverIcon()
                }
                pointerEvent.type == PointerEventType.Exit -> resetIcon()
            }
        }
    }

    /**
     * A new icon or overrideDescendants value does not invalidate the node by itself.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onViewConfigurationChange() {
        // Drops the hover state and icon; the next Enter sets them again.
        onDetach()
    }

    override fun onDetach() {
        resetIcon()
    }

    override fun onReset() {}

    override fun onCancelPointerInput() {
        resetIcon()
    }

    override fun onAttach() {
        // Clears any hover state left from before. This does nothing if the node was not hovered.
        onDetach()
    }

    /**
     * Shows the icon of the furthest ancestor that overrides its descendants while the pointer is in
     * its bounds, or this node's [icon] when there is none.
     */
    fun updateIcon() {
        val target = Ref.ObjectRef<PointerHoverIconNode?>()
        @Suppress("UNCHECKED_CAST")
        traverseAncestors(PointerCaptureAction(0x0, target) as (PointerHoverIconNode) -> Boolean)

        (target.element?.icon ?: icon).let {
            // Without a pointer icon service, no icon is set.
            currentValueOf(LocalPointerIconService)?.setIcon(it)
        }
    }

    /**
     * Shows this node's icon unless, when not overriding its descendants, a descendant already has
     * the pointer in its bounds.
     */
    fun setHoverIcon() {
        // Starts true: when this node overrides its descendants, no traversal runs and the icon is
        // always updated.
        val descendantOverriding = Ref.BooleanRef().also { it.element = true }

        if (!overrideDescendants) {
            traverseDescendants(HoverTraversalCallback(descendantOverriding))
        }

        // A hovered descendant keeps its own icon.
        if (descendantOverriding.element) {
            updateIcon()
        }
    }

    /**
     * Clears the hover state and hands the icon to a hovered ancestor, or clears the icon when
     * there is none.
     */
    fun resetIcon() {
        if (!iconOverridden) {
            return
        }
        // Cleared before the attach check, so a detached node never stays marked as hovered.
        iconOverridden = false
        if (!isAttached) {
            return
        }

        val target = Ref.ObjectRef<PointerHoverIconNode?>()
        traverseAncestors(HoverTargetCapture(target))

        val hoverTarget = target.element
        if (hoverTarget != null) {
            hoverTarget.updateIcon()
        } else {
            // With no hovered ancestor, the icon is cleared.
            currentValueOf(LocalPointerIconService)?.setIcon(null)
        }
    }

    /**
     * Ancestor and descendant traversals only visit nodes that have this same key.
     */
    override val traverseKey = "androidx.compose.ui.input.pointer.PointerHoverIcon"

    class HoverTraversalCallback(
        val result: Ref.BooleanRef
    ) : (PointerHoverIconNode) -> TraverseDescendantsAction {
        override fun invoke(node: PointerHoverIconNode): TraverseDescendantsAction {
            if (node.iconOverridden) {
                // We are in a descendant that should have its hover icon selected.
                result.element = false
                // One hovered descendant is enough, so the search stops here.
                return TraverseDescendantsAction.CancelTraversal
            }
            return TraverseDescendantsAction.ContinueTraversal
        }
    }
}
