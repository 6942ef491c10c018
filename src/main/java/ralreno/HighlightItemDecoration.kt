/*
 * Paints the line_delimiter drawable behind each visible row whose adapter position a
 * HighlightAdapter reports as highlighted. With any other adapter, nothing is drawn, and because
 * onDrawOver is empty, the highlight never covers item views.
 */
package ralreno

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import hu.torsalor.menetrend.R
import androidx.core.content.ContextCompat

class HighlightItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val highlight: Drawable? = ContextCompat.getDrawable(context, R.drawable.line_delimiter)
    /**
     * Reused for every child on every frame instead of allocating a Rect per draw.
     */
    private val bounds: Rect = Rect()

    interface HighlightAdapter {
        fun isHighlighted(position: Int): Boolean
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // NOP
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val highlight = highlight ?: return
        val childCount = parent.childCount
        val manager = parent.layoutManager ?: return
        val adapter = parent.adapter ?: return
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val highlighted = (position != RecyclerView.NO_POSITION) && adapter is HighlightAdapter && adapter.isHighlighted(position)
            // The bounds include margins and every decoration's insets, such as a divider gap,
            // then shift by the child's translation so the highlight tracks animating rows.
            manager.getDecoratedBoundsWithMargins(child, bounds)
            val left = child.translationX.toInt()
            val top = child.translationY.toInt()
            bounds.offset(left, top)
            if (highlighted) {
                highlight.bounds = bounds
                highlight.draw(canvas)
            }
        }
    }

}
