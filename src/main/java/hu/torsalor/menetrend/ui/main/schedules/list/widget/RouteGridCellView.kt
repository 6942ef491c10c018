package hu.torsalor.menetrend.ui.main.schedules.list.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

/**
 * A rounded cell with a centered label; the label is shrunk until it fits the cell's width.
 */
class RouteGridCellView(
    context: Context,
    attributeSet: AttributeSet?,
) : View(context, attributeSet, 0) {

    private val density: Float = context.resources.displayMetrics.density

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    private val bounds = RectF()
    /**
     * Set whenever the cell gets a non-empty size, so the label size is worked out again on the
     * next draw only; changing text alone doesn't set it.
     */
    var needsTextFit = false

    var text: String? = null

    init {
        setWillNotDraw(false)
        outlineProvider = RoundOutlineProvider
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        // Padding is taken off every side, so the fill and the label both sit inside the padding.
        val adjustedWidth = width - paddingLeft - paddingRight
        val adjustedHeight = height - paddingTop - paddingBottom
        val left = paddingLeft
        val top = paddingTop
        val right = left + adjustedWidth
        val bottom = top + adjustedHeight
        bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

        if (!bounds.isEmpty) {
            needsTextFit = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (bounds.isEmpty) return

        val radius = 6f * density
        canvas.drawRoundRect(bounds, radius, radius, fillPaint)

        val text = text ?: return

        val textPaint = textPaint
        // The fit runs once per size change; later draws reuse the size left on the paint.
        if (needsTextFit) {
            // try to get the largest text size that fits within bounds
            var textSize = 14f * density
            val minTextSize = 11f * density
            // The label may use only 80% of the cell width, so a 100px cell allows 80px of text.
            val textWidth = bounds.width() * 0.8f
            val length = text.length

            do {
                textPaint.textSize = maxOf(textSize, minTextSize)
                // Stops at the first size where breakText fits every character, or at the minimum
                // size even if the label is still cut off. A step that passes below 11dp is held
                // at 11dp.
                if (textSize <= minTextSize || textPaint.breakText(text, 0, length, true, textWidth, null) == length) {
                    break
                }
                textSize--
            } while (true)

            needsTextFit = false
        }

        // ascent is negative, so this is (descent - |ascent|); taking half of it off centerY puts
        // the glyphs' visual middle on the cell's middle.
        val textHeight = textPaint.descent() + textPaint.ascent()
        val textBaseline = bounds.centerY() - textHeight / 2f
        canvas.drawText(text, bounds.centerX(), textBaseline, textPaint)
    }

    object RoundOutlineProvider : ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline) {
            // Only works on a RouteGridCellView; any other view would throw here.
            view as RouteGridCellView
            val bounds = view.bounds
            val radius = 6f * view.resources.displayMetrics.density
            // The outline follows the padded bounds and the 6dp radius used when drawing, so
            // clipping and shadow match the painted shape.
            outline.setRoundRect(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt(), radius)
        }
    }
}
