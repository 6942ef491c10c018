/*
 * A two-way function object chosen by `kind`. With kind 0 it stores a hovered node that overrides
 * its descendants into the shared reference and returns true, so traversal continues. Any other
 * kind runs the stored callback and returns Unit.
 */
package app.pointer

import kotlin.jvm.internal.Ref

class PointerCaptureAction(
    val kind: Int,
    val payload: Any?
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0x0 -> {
                val node = arg as PointerHoverIconNode
                if (node.overrideDescendants && node.iconOverridden) {
                    @Suppress("UNCHECKED_CAST")
                    (payload as Ref.ObjectRef<PointerHoverIconNode?>).element = node
                }
                true
            }
            else -> {
                val error = arg as Throwable
                @Suppress("UNCHECKED_CAST")
                (payload as () -> Unit)()
                Unit
            }
        }
    }
}
