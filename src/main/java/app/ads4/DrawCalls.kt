package app.ads4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/*
 * DrawScope's draw calls as the Java drawers of this package make them. Java can't name Kotlin's
 * mangled draw functions, so these take the color as its packed long and the box as plain floats,
 * and make the same calls, with the defaults the drawers leave (full alpha, no color filter).
 */

/** An arc of [color] in the box of [width] x [height] at ([left], [top]), not joined to the center. */
fun drawArc(
    scope: DrawScope, color: Long, startAngle: Float, sweepAngle: Float,
    left: Float, top: Float, width: Float, height: Float, style: DrawStyle,
) {
    // toULong keeps the packed bits, so Color(...) rebuilds the caller's colour. Passing false
    // draws an open arc with no lines to the center.
    scope.drawArc(Color(color.toULong()), startAngle, sweepAngle, false, Offset(left, top), Size(width, height), style = style)
}

/** A filled rectangle of [brush], [width] x [height] at ([left], [top]). */
fun drawRect(scope: DrawScope, brush: Brush, left: Float, top: Float, width: Float, height: Float) {
    // The brush is drawn with full alpha, no colour filter and the fill style, which are the
    // defaults the Java drawers leave.
    scope.drawRect(brush, Offset(left, top), Size(width, height))
}

/** The width of the scope's drawing area (Java can't read it off the packed Size). */
fun width(scope: DrawScope): Float = scope.size.width

/** The height of the scope's drawing area. */
fun height(scope: DrawScope): Float = scope.size.height

/** [dp] in pixels at the scope's density. */
fun toPx(scope: DrawScope, dp: Float): Float = with(scope) { Dp(dp).toPx() }

/** The painter's intrinsic width. */
fun intrinsicWidth(painter: Painter): Float = painter.intrinsicSize.width

/** The painter's intrinsic height. */
fun intrinsicHeight(painter: Painter): Float = painter.intrinsicSize.height

/** Draws [painter] into the [width] x [height] box at the scope's origin. */
fun draw(painter: Painter, scope: DrawScope, width: Float, height: Float, alpha: Float, colorFilter: ColorFilter?) {
    // The painter is drawn at the scope's current origin; to draw it elsewhere, translate the
    // scope before calling.
    with(painter) { scope.draw(Size(width, height), alpha, colorFilter) }
}
