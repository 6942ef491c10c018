/*
 * Draws the spanned text inside a rounded coloured tag; the colours can also come from route data.
 * getSize captures the text once, pads the line metrics by 3.33dp above and below and stores the
 * tag width. draw uses that width, so getSize must be called before draw. Text is measured and
 * drawn in the default typeface, and the paint's color and typeface are restored after each pass.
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
import colors.ColorUtils
import app.transit.data.Route
import app.transit.data.RouteBadge
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Our custom span to draw a tag span.
 */
@Suppress("unused")
class TagTextSpan(context: Context, private val textColor: Int, private val backgroundColor: Int) : DynamicDrawableSpan() {
	private val density: Float = context.resources.displayMetrics.density

	private var text: String? = null
	private var width: Int = 0

	/**
	 * Passes the badge's text colour unchanged, and passes 240 to ColorUtils.getRouteColor for the
	 * background.
	 */
	constructor(context: Context, route: RouteBadge) : this(context, route.textColor, ColorUtils.getRouteColor(route, 240))

	/**
	 * Scales 240 by opacity for both colours; e.g. opacity 0.5 gives text alpha 120 and passes 120
	 * for the background.
	 */
	constructor(context: Context, route: Route, opacity: Float) : this(context, ColorUtils.withAlpha(route.textColor, (240 * opacity).roundToInt()), ColorUtils.getRouteColor(route, (240 * opacity).roundToInt()))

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
			it.ascent = floor(r.ascent - 3.33f * scale).toInt()
			it.descent = ceil(r.descent + 3.33f * scale).toInt()
			it.top = it.ascent
			it.bottom = it.descent
		}
		// Text width plus 5.33dp; draw indents the text by 2.66dp, so the padding is equal on both
		// sides.
		width = (paint.measureText(this.text) + 5.33f * scale).roundToInt()
		paint.typeface = oldType
		return width
	}

	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		if (this.text == null) {
			this.text = text.subSequence(start, end).toString()
		}

		// The tag reaches 1.33dp past the ascent and descent, which stays inside the 3.33dp added
		// to the metrics.
		val rect = RectF(x, floor(y + paint.ascent() - 1.33f * density), x + width, floor(y + paint.descent() + 1.33f * density))
		val oldColor: Int = paint.color
		val oldType: Typeface? = paint.typeface
		paint.color = backgroundColor
		canvas.drawRoundRect(rect, 3.33f * density, 3.33f * density, paint)

		// A textColor of 0 keeps the paint's current colour for the text.
		if (textColor != 0) {
			paint.color = textColor
		} else {
			paint.color = oldColor
		}

		paint.typeface = null
		canvas.drawText(this.text!!, x + 2.66f * density, y.toFloat(), paint)
		paint.typeface = oldType
		paint.color = oldColor
	}
}
