@file:JvmName("ShadowDrawing")

package app.alerts

import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.ads4.CustomShadowOptions

/*
 * What AlertDrawHandler's shadow reads from the options and the draw scope. Their Kotlin accessors
 * take or return value classes (Color, Dp, DpOffset, Size), whose JVM names Java cannot call.
 */

/** The shadow colour as Color's packed value. */
fun shadowColor(options: CustomShadowOptions): Long = options.color.value.toLong()

/** The blur radius in dp. */
fun blurRadius(options: CustomShadowOptions): Float = options.radius.value

/** The offset in dp, packed as DpOffset packs it: x in the high and y in the low 32 bits. */
fun shadowOffset(options: CustomShadowOptions): Long =
    (options.offset.x.value.toRawBits().toLong() shl 32) or
        (options.offset.y.value.toRawBits().toLong() and 0xFFFFFFFFL)

/** The shape's outline at the size of the area being drawn. */
fun createOutline(shape: Shape, drawScope: DrawScope, layoutDirection: LayoutDirection, density: Density): Outline =
    shape.createOutline(drawScope.size, layoutDirection, density)
