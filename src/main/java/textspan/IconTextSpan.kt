/*
 * Draws a rounded badge that holds an icon followed by the spanned text. getSize captures the text
 * once, adds 3.33dp above and below the line metrics and stores the badge width. draw reuses that
 * width, so getSize must run first. The icon is loaded when the span is built, and draw resets its
 * bounds each time so it follows x and the badge's vertical centre. The paint's color and typeface
 * are restored after drawing.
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
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class IconTextSpan(context: Context, private val textColor: Int, private val backgroundColor: Int, @DrawableRes iconRes: Int) : DynamicDrawableSpan() {
	/**
	 * Throws NullPointerException if the resource yields no drawable.
	 */
	private val icon: Drawable = ContextCompat.getDrawable(context, iconRes)!!
	private val density: Float = context.resources.displayMetrics.density

	/**
	 * Set by the first getSize or draw call and never updated afterwards.
	 */
	private var text: String? = null
	private var width: Int = 0

	override fun getDrawable(): Drawable? {
		return null
	}

	override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: FontMetricsInt?): Int {
		if (this.text == null) {
			this.text = text.subSequence(start, end).toString()
		}

		val oldType: Typeface? = paint.typeface
		paint.typeface = null
		val scale = density
		fontMetricsInt?.let {
			val r: FontMetrics = paint.fontMetrics
			it.ascent = floor(r.ascent - 3.33f * scale).toInt()
			it.descent = ceil(r.descent + 3.33f * scale).toInt()
			it.top = it.ascent
			it.bottom = it.descent
		}
		// Text width plus 5.33dp, plus the icon's intrinsic width in raw pixels; e.g. 40px of text
		// at density 3 with a 48px icon gives 56+48=104.
		width = (paint.measureText(this.text) + 5.33f * scale).roundToInt() + icon.intrinsicWidth
		paint.typeface = oldType
		return width
	}

	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		if (this.text == null) {
			this.text = text.subSequence(start, end).toString()
		}

		val scale = 1.33f * density
		// The badge extends only 1.33dp past the ascent and descent, less than the 3.33dp reserved
		// in getSize, which leaves a gap between lines.
		val rect = RectF(x, floor(y + paint.ascent() - scale), x + width, floor(y + paint.descent() + scale))
		val oldColor: Int = paint.color
		val oldType: Typeface? = paint.typeface
		paint.color = backgroundColor
		canvas.drawRoundRect(rect, 3.33f * density, 3.33f * density, paint)

		// A textColor of 0 keeps the paint's original color for the text.
		if (textColor != 0) {
			paint.color = textColor
		} else {
			paint.color = oldColor
		}

		val iconX: Int = x.roundToInt()
		val centerY: Float = rect.top + rect.height() / 2f
		// Centres the icon vertically in the badge; e.g. top 10, height 40 and a 24px icon give
		// floor(30-12)=18.
		val iconY: Int = floor((centerY - icon.intrinsicHeight / 2f).toDouble()).toInt()
		icon.setBounds(iconX, iconY, iconX + icon.intrinsicWidth, iconY + icon.intrinsicHeight)
		icon.draw(canvas)

		paint.typeface = null
		// Text starts after the icon plus 2.66dp, which leaves the other 2.66dp of the 5.33dp
		// padding at the right end.
		canvas.drawText(this.text!!, x + icon.intrinsicWidth + 2.66f * density, y.toFloat(), paint)

		paint.typeface = oldType
		paint.color = oldColor
	}
}
