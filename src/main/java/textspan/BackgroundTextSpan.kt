/*
 * Draws the spanned text on a pill-shaped coloured background in the default typeface. getSize
 * captures the text once, enlarges the line metrics and stores the pill width. draw reuses that
 * stored text and width, so the layout must call getSize before draw. Each pass swaps the paint's
 * typeface, and draw also swaps its color; both are restored afterwards.
 */
package textspan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetrics
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class BackgroundTextSpan(context: Context, private val color: Int) : DynamicDrawableSpan() {
	/**
	 * Captured on the first call only; later calls with different text keep the first string.
	 */
	private var text: String? = null
	/**
	 * Pill width from the last getSize; draw reads it, so it stays 0 until getSize has run.
	 */
	private var width: Int = 0

	private val density: Float = context.resources.displayMetrics.density

	override fun getDrawable(): Drawable? {
		return null
	}

	override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: FontMetricsInt?): Int {
		if (this.text == null) {
			this.text = text.subSequence(start, end).toString()
		}

		val oldType: Typeface? = paint.typeface
		paint.typeface = null
		val scale: Float = density
		fontMetricsInt?.let {
			val r: FontMetrics = paint.fontMetrics
			// Grows ascent and descent by 4dp each so the line is tall enough for the pill; top
			// and bottom are set to match.
			it.ascent = floor(r.ascent - 4 * scale).toInt()
			it.descent = ceil(r.descent + 4 * scale).toInt()
			it.top = it.ascent
			it.bottom = it.descent
		}
		// Text width plus 6dp padding on each side; e.g. 40px of text at density 2 gives
		// 40+24=64px.
		width = (paint.measureText(this.text) + 12 * scale).roundToInt()
		paint.typeface = oldType
		return width
	}

	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		if (this.text == null) {
			this.text = text.subSequence(start, end).toString()
		}

		val oldType: Typeface? = paint.typeface
		paint.typeface = null
		// Pill runs from 2.5dp above the ascent, plus another dp, down to 0.5dp below the descent,
		// plus another dp. A corner radius of half its height makes the ends fully round.
		val rect: RectF = RectF(x, floor(y + paint.ascent() - 2.5f * density) - density, x + width, floor(y + paint.descent() + 0.5f * density) + density)
		val oldColor: Int = paint.color
		paint.color = color
		canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
		paint.color = oldColor
		// Text starts 6dp in, matching the left padding, and sits 1dp above the baseline.
		canvas.drawText(this.text!!, x + 6f * density, y.toFloat() - 1 * density, paint)
		paint.color = oldColor
		paint.typeface = oldType
	}
}
