package textspan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import kotlin.math.floor

class DrawableSpan @JvmOverloads constructor(
	private val drawable: Drawable,
	private val tint: Boolean = false
) : DynamicDrawableSpan() {

	/**
	 * Constructor
	 *
	 * @param context The context
	 * @param drawable The resource ID of the drawable
	 */
	constructor(context: Context, @DrawableRes drawable: Int) : this(ContextCompat.getDrawable(context, drawable)!!.apply {
		// Bounds start at 0,0, so the right bound read in getSize equals the intrinsic width.
		setBounds(0, 0, intrinsicWidth, intrinsicHeight)
	})

	/**
	 * Constructor
	 *
	 * @param context The context
	 * @param drawable The resource ID of the drawable
	 * @param flags No-op. Used to differentiate the constructor signatures
	 * from the alternative `(Context, @DrawableRes int)`
	 */
	@Suppress("unused")
	constructor(context: Context, @DrawableRes drawable: Int, flags: Int) : this(ContextCompat.getDrawable(context, drawable)!!.apply {
		// This overload only turns tinting on. The flags value is ignored.
		setBounds(0, 0, intrinsicWidth, intrinsicHeight)
	}, true)

	override fun getDrawable(): Drawable {
		return drawable
	}

	override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
		val d: Rect = drawable.bounds
		// A drawable passed in without bounds set has a right bound of 0, so the span has no
		// width.
		return d.right
	}

	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		// save/restore undoes the translate so later spans draw from the original origin.
		canvas.save()
		val metrics = paint.fontMetrics
		val height = drawable.bounds.height().toFloat()
		val textSize = -metrics.ascent + metrics.descent
		// Centres the drawable on the ascent-to-descent box. Ascent -40, descent 10, height 30
		// gives a top of y-30, centre y-15.
		var scale = (height - textSize) / 2f + (y + metrics.descent - height)
		// Then lifts it by 2.5% of the text height, e.g. 1.25 px for 50 px of text.
		scale -= textSize * 0.025f
		canvas.translate(x, floor(scale.toDouble()).toInt().toFloat())

		if (tint) {
			// The tint follows the paint colour of each draw.
			drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(paint.color, BlendModeCompat.SRC_IN)
		}

		drawable.draw(canvas)
		canvas.restore()
	}

}
