package app.pointer

import kotlin.jvm.internal.Ref

/**
 * Captures the nearest node with [PointerHoverIconNode.iconOverridden] set; a further node that also
 * overrides its descendants replaces it.
 */
class HoverTargetCapture(
    val target: Ref.ObjectRef<PointerHoverIconNode?>
) : (PointerHoverIconNode) -> Boolean {
    override fun invoke(node: PointerHoverIconNode): Boolean {
        when {
            // The first hovered ancestor is kept until a further one that also overrides its
            // descendants replaces it.
            target.element == null && node.iconOverridden -> target.element = node
            target.element != null && node.overrideDescendants && node.iconOverridden ->
                target.element = node
        }
        // Always true, so the whole ancestor chain is visited.
        return true
    }
}
