package app.ads4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

/*
 * DrawScope's draw calls as the Java drawers of this package make them. Java sees Color, Offset
 * and Size as packed longs and can't name Kotlin's mangled draw functions, so these take the longs
 * and make the same calls, with the defaults the drawers leave (full alpha, no color filter).
 */

/** An arc of [color] in the [size] box at [topLeft], not joined to the center. */
fun drawArc(scope: DrawScope, color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, style: DrawStyle) {
    scope.drawArc(Color(color.toULong()), startAngle, sweepAngle, false, Offset(topLeft), Size(size), style = style)
}

/** A filled rectangle of [brush] in the [size] box at [topLeft]. */
fun drawRect(scope: DrawScope, brush: Brush, topLeft: Long, size: Long) {
    scope.drawRect(brush, Offset(topLeft), Size(size))
}
