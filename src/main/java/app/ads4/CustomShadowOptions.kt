/*
 * Bundles the color, alpha (0.15 by default), radius, offset and shape (a plain rectangle by
 * default) that Modifier.shadow reads.
 */
package app.ads4

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

data class CustomShadowOptions(
    val color: Color,
    val alpha: Float = 0.15f,
    val radius: Dp,
    val offset: DpOffset,
    val shape: Shape = RectangleShape,
)
