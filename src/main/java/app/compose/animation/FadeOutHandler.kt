/*
 * Graphics layer block that clips only when not enabled and visibleState returns true.
 */
package app.compose.animation

import androidx.compose.ui.graphics.GraphicsLayerScope

class FadeOutHandler(
    val visibleState: () -> Boolean,
    val enabled: Boolean
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(p1: GraphicsLayerScope) {
        p1.clip = !enabled && visibleState()
    }
}
