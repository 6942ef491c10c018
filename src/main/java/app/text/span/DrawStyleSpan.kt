/*
 * Applies a draw style to text paint as either a fill or a stroke with width, miter, join and cap.
 * Any other style leaves the paint untouched.
 */
package app.text.span

import E7.k
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import o0.j0_2
import o0.k0_2
import q0.f_2
import q0.g_2

private class DrawStyleSpan(private val drawStyle: k) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        paint?.let {
            val drawStyle = drawStyle
            when {
                drawStyle == f_2.y -> {
                    it.style = Paint.Style.FILL
                }

                drawStyle is g_2 -> {
                    it.style = Paint.Style.STROKE
                    it.strokeWidth = drawStyle.y
                    it.strokeMiter = drawStyle.B

                    it.strokeJoin = when {
                        // D is matched against 0, 1 and 2 through k0_2.a, and any other code falls
                        // back to MITER.
                        k0_2.a(drawStyle.D, 0) -> Paint.Join.MITER

                        k0_2.a(drawStyle.D, 1) -> Paint.Join.ROUND

                        k0_2.a(drawStyle.D, 2) -> Paint.Join.BEVEL

                        else -> Paint.Join.MITER
                    }
                    // C is matched the same way through j0_2.a, with BUTT for codes that are not
                    // recognised.
                    it.strokeCap = when {
                        j0_2.a(drawStyle.C, 0) -> Paint.Cap.BUTT

                        j0_2.a(drawStyle.C, 1) -> Paint.Cap.ROUND

                        j0_2.a(drawStyle.C, 2) -> Paint.Cap.SQUARE

                        else -> Paint.Cap.BUTT
                    }
                    // Clears any path effect left on the paint so the stroke is drawn without one.
                    it.pathEffect = null
                }
            }
        }
    }
}
