/*
 * Draws the spanned text with an alpha that rises and falls over a two-second cycle. After each
 * draw it asks the view to redraw, which keeps the animation going. viewRef is lateinit and must
 * be assigned before the first draw.
 */
package textspan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.view.View
import colors.ColorUtils
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.roundToInt

class PulsingTextSpan : DynamicDrawableSpan() {
    private var text: String? = null

    lateinit var viewRef: WeakReference<View>

    override fun getDrawable(): Drawable? {
        return null
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        if (this.text == null) {
            this.text = text.subSequence(start, end).toString()
        }
        return paint.measureText(this.text).roundToInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (this.text == null) {
            this.text = text.subSequence(start, end).toString()
        }
        val color: Int = paint.color
        // A triangle wave over 2000ms: at 0ms and 2000ms it gives 223, at 1000ms it gives 0.
        // Adding 32 keeps alpha between 32 and 255.
        val alpha: Double = abs(1000 - System.currentTimeMillis() % 2000) * 223.0 / 1000
        paint.color = ColorUtils.withAlpha(color, 32 + alpha.roundToInt())
        canvas.drawText(this.text!!, x, y.toFloat(), paint)
        paint.color = color
        // Asking for a redraw from inside draw keeps frames coming while the view exists; the weak
        // reference does not keep the view alive.
        viewRef.get()?.postInvalidate()
    }
}
