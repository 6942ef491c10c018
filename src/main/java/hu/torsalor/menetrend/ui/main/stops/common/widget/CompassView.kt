/*
 * Draws an arrow-shaped path rotated by the angle given to setAngle. onSizeChanged builds the
 * gradient paint and the path from the view size, and onDraw returns early until both exist. It
 * then rotates the canvas about the center by the negated angle and draws the path moved to the
 * center. It records the angle it drew, so setAngle can skip redraws for small changes.
 */
package hu.torsalor.menetrend.ui.main.stops.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import kotlin.math.abs

class CompassView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {

    private var paint: Paint? = null

    private var arrowPath: Path? = null

    /**
     * Latest value from setAngle, kept in [0, 360). It starts at -1, so a draw before any call
     * rotates by 1 degree.
     */
    private var angle = -1.0

    /**
     * Angle used by the latest onDraw. setAngle compares against this, not against its previous
     * value, so several small steps add up until they reach 5 degrees from what is on screen.
     */
    private var lastDrawnAngle = -1.0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // No paint or path is built for a zero-sized view, so onDraw keeps returning early.
        if (w == 0 || h == 0) {
            return
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            color = -0xdb7d41
            shader = LinearGradient(0f, 0f, 0f, h.toFloat(), -0xa85a31, -0xdb7d41, Shader.TileMode.CLAMP)
        }

        // Points are relative to the view center, where onDraw translates, in units of 1/36 of
        // width and height. For a 36x36 view the tip is at (0, -15), the base corners are at (-11,
        // 15) and (12, 15), and the notch is at (0, 9).
        arrowPath = Path().apply {
            moveTo((-11.0 * w / 36.0).toFloat(), (15.0 * h / 36.0).toFloat())
            lineTo((0.0 * w / 36.0).toFloat(), (-15.0 * h / 36.0).toFloat())
            lineTo((w * 12.0 / 36.0).toFloat(), (15.0 * h / 36.0).toFloat())
            lineTo((0.0 * w / 36.0).toFloat(), (h * 9.0 / 36.0).toFloat())
            lineTo((-11.0 * w / 36.0).toFloat(), (15.0 * h / 36.0).toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val paint = paint ?: return
        val arrowPath = arrowPath ?: return

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        canvas.save()
        // The angle is negated, so a positive angle turns the arrow counterclockwise; the inner
        // translate then puts the origin at the center the path expects.
        canvas.rotate((-angle).toFloat(), viewWidth / 2, viewHeight / 2)
        canvas.save()
        canvas.translate(viewWidth / 2, viewHeight / 2)
        canvas.drawPath(arrowPath, paint)
        canvas.restore()
        canvas.restore()

        lastDrawnAngle = angle
    }

    /**
     * Example: -30 becomes (-30 % 360 + 360) % 360 = 330, and 725 becomes 5.
     */
    fun setAngle(angle: Double) {
        // normalize 0 <= angle < 360
        this.angle = (angle % 360.0 + 360.0) % 360.0

        // update view only when differences are noticeable (>= 5 degrees)
        if (abs(lastDrawnAngle - this.angle) >= 5.0) {
            invalidate()
        }
    }
}
