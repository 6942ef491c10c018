/*
 * Builds a modifier extension that runs an endless 0-to-1 animation and draws an extra layer above
 * the wrapped content. The animated state, the color value and the painter go to RippleDrawBlock,
 * which is invoked after drawContent. As a member extension, it can only be called inside a
 * RippleModifier scope and from a composable.
 */
package app.ads4

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.painter.Painter

class RippleModifier(
    val color: Long,
    val brush: Painter,
) {
    @Composable
    fun Modifier.rippleModifier(): Modifier {
        // Each 2500 ms cycle rises from 0 to 1, slowly at first and fastest near the end. Restart
        // then jumps back to 0 instead of reversing.
        val animation = rememberInfiniteTransition(label = "rippleAnimation").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2500, easing = FastOutLinearInEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "rippleAnimationValue",
        )
        // The block is rebuilt only when a key changes; the constant 0.8f never does, so in
        // practice it follows the animation state, color and brush.
        val block = remember(0.8f, animation, color, brush) {
            RippleDrawBlock(color, brush, animation)
        }
        return this.drawWithContent {

            drawContent()
            // Invoking the block after drawContent puts its drawing on top of the content.
            block()
        }
    }
}
