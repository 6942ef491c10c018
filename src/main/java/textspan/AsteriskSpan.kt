/*
 * Replaces text with small drawn dots instead of glyphs. A "*" becomes a raised dot that reserves
 * width; any other text becomes a dot drawn to the left of the span's start and takes up no width.
 */
package textspan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import kotlin.math.roundToInt

class AsteriskSpan(context: Context) : DynamicDrawableSpan() {
	private val density: Float = context.resources.displayMetrics.density

	override fun getDrawable(): Drawable? {
		return null
	}

	override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: FontMetricsInt?): Int {
		val asterisk = text.subSequence(start, end).toString() == "*"
		// At density 2 the asterisk reserves round(10.66)=11px. Other text reserves none, so its
		// dot overlaps the text before it.
		return if (asterisk) (5.33f * density).roundToInt() else 0
	}

	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		val asterisk = text.subSequence(start, end).toString() == "*"
		if (asterisk) {
			// Radius 2dp, centred 2.66dp right of x (half the 5.33dp reserved) and 1.33dp above
			// the ascent line.
			canvas.drawCircle(x + 2.66f * density, y + paint.ascent() - 1.33f * density, 2 * density, paint)
		} else {
			canvas.drawCircle(x - 3.33f * density, y - 2 * density, 2 * density, paint)
		}
	}
}
