package app.map.layers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt

/**
 * The standard marker of the static map: a pin in [backgroundColor] outlined in [foregroundColor],
 * 24 x 32 dp, its tip at the bottom centre (the static map anchors its icons at the bottom). Drawn
 * here because each colour pair needs its own image; the static map generates one per pair.
 */
fun MarkerIcons.getDefaultMarker(context: Context, @ColorInt backgroundColor: Int, @ColorInt foregroundColor: Int): Bitmap {
    val density = context.resources.displayMetrics.density
    val width = 24 * density
    val height = 32 * density
    val stroke = 2 * density
    // The circle keeps a stroke's width clear of the edges so the border is not clipped. At
    // density 2 the pin is 48 px wide with a radius of 20 px.
    val radius = width / 2 - stroke

    // A circle joined with a triangle down to the tip, as one outline so the border skips the seam.
    val pin = Path().apply { addCircle(width / 2, width / 2, radius, Path.Direction.CW) }
    val tip = Path().apply {
        // The triangle's upper corners lie on the circle at 45 degrees (cos 45 ≈ 0.7), so the
        // union has no notch.
        moveTo(width / 2 - radius * 0.7f, width / 2 + radius * 0.7f)
        // The tip stops one stroke above the bottom so its border stays inside the bitmap.
        lineTo(width / 2, height - stroke)
        lineTo(width / 2 + radius * 0.7f, width / 2 + radius * 0.7f)
        close()
    }
    pin.op(tip, Path.Op.UNION)

    val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.style = Paint.Style.FILL
    paint.color = backgroundColor
    canvas.drawPath(pin, paint)
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = stroke
    paint.color = foregroundColor
    canvas.drawPath(pin, paint)
    canvas.drawCircle(width / 2, width / 2, radius / 3, paint.apply { style = Paint.Style.FILL })
    return bitmap
}
