/*
 * Draws the theme's listDivider drawable in a gap before each item of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves that gap on the item's leading side, and onDraw
 * paints the drawable into it beneath the item views. Both first call loadLayoutSettings, which
 * copies the manager's orientation and reverseLayout into fields, so a change to either takes
 * effect on the next pass. An adapter implementing DividerAdapter can suppress dividers; with any
 * other adapter, every item gets one, the first included.
 */
package ralreno

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws delimiters between adjacent items in a [RecyclerView].
 * Only works with [LinearLayoutManager].
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Null when the theme defines no listDivider; both callbacks then return at once, so there are
     * no gaps and no drawing.
     */
    private val divider: Drawable?

    private var orientation: Int = 0
    /**
     * Like orientation, this is overwritten by loadLayoutSettings at the start of each callback
     * and is meaningful only after that call.
     */
    private var reverseLayout: Boolean = false

    /**
     * A divider goes before position p only when hasDividerAt is true for both p - 1 and p, so
     * returning false for one position removes the dividers on both of its sides.
     */
    interface DividerAdapter {
        fun hasDividerAt(position: Int): Boolean
    }

    init {
        // With a null attribute set and zero defaults, the attribute is resolved from the
        // context's theme alone. Index 0 is the single requested attribute, and the TypedArray
        // must be recycled after reading.
        val array = context.obtainStyledAttributes(null, intArrayOf(android.R.attr.listDivider), 0, 0)
        divider = array.getDrawable(0)
        array.recycle()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base call zeroes the rect, so an early return below leaves the item with no gap, and
        // at most one side is ever set.
        super.getItemOffsets(outRect, view, parent, state)

        val divider = divider ?: return
        val adapter = parent.adapter
        // As in SpaceItemDecoration: the adapter position, which a pre-animation layout keeps in the list.
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && adapter is DividerAdapter) {
            // Skips the gap for the first item or when either neighbour declines a divider. The
            // same check in onDraw keeps reserved space and drawn dividers in step.
            if (position <= 0 || !adapter.hasDividerAt(position - 1) || !adapter.hasDividerAt(position))
                return
        }

        loadLayoutSettings(parent)
        // The gap faces the previous item. With a divider 2 px high, a vertical list gets
        // outRect.top = 2, while a reversed list stacks upward and gets outRect.bottom = 2.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (reverseLayout)
                outRect.bottom = divider.intrinsicHeight
            else
                outRect.top = divider.intrinsicHeight
        } else {
            if (reverseLayout)
                outRect.right = divider.intrinsicWidth
            else
                outRect.left = divider.intrinsicWidth
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return

        loadLayoutSettings(parent)
        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                if (divider != null) {
                    val top = parent.paddingTop
                    val bottom = parent.height - parent.paddingBottom
                    val childCount = parent.childCount
                    val adapter = parent.adapter
                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val params = child.layoutParams as RecyclerView.LayoutParams
                        if (adapter is DividerAdapter) {
                            val position = parent.getChildAdapterPosition(child)
                            // These are the same skip rules as in getItemOffsets, so a divider is
                            // drawn only where a gap was reserved.
                            if (position == RecyclerView.NO_POSITION || position <= 0)
                                continue
                            if (!adapter.hasDividerAt(position - 1) || !adapter.hasDividerAt(position))
                                continue
                        }
                        val dividerWidth = divider.intrinsicWidth
                        // The bounds fill the gap just outside the margin. For child.left 100,
                        // leftMargin 4 and a divider 2 px wide, it spans 94 to 96; when reversed,
                        // it starts at child.right plus rightMargin.
                        var dividerLeft = if (reverseLayout) {
                            child.right + params.rightMargin
                        } else {
                            child.left - params.leftMargin - dividerWidth
                        }
                        // Adding the translation keeps the divider with a child that an item
                        // animation is shifting.
                        dividerLeft += child.translationX.toInt()
                        val dividerRight = dividerLeft + dividerWidth
                        divider.setBounds(dividerLeft, top, dividerRight, bottom)
                        // Follows the child's fade; for example, alpha 0.5 gives 127. The drawable
                        // keeps this alpha until the next child sets its own.
                        divider.alpha = (child.alpha * 255).toInt()
                        divider.draw(canvas)
                    }
                }
            }
            LinearLayoutManager.VERTICAL -> {
                if (divider != null) {
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight
                    val childCount = parent.childCount
                    val adapter = parent.adapter
                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val params = child.layoutParams as RecyclerView.LayoutParams
                        if (adapter is DividerAdapter) {
                            val position = parent.getChildAdapterPosition(child)
                            if (position == RecyclerView.NO_POSITION || position <= 0)
                                continue
                            if (!adapter.hasDividerAt(position - 1) || !adapter.hasDividerAt(position))
                                continue
                        }
                        val dividerHeight = divider.intrinsicHeight
                        var dividerTop = if (reverseLayout) {
                            child.bottom + params.bottomMargin
                        } else {
                            child.top - params.topMargin - dividerHeight
                        }
                        dividerTop += child.translationY.toInt()
                        val dividerBottom = dividerTop + dividerHeight
                        divider.setBounds(left, dividerTop, right, dividerBottom)
                        divider.alpha = (child.alpha * 255).toInt()
                        divider.draw(canvas)
                    }
                }
            }
            else -> throw AssertionError("Invalid orientation: $orientation")
        }
    }

    /**
     * Throws IllegalStateException when the manager is missing or is not a LinearLayoutManager;
     * GridLayoutManager extends LinearLayoutManager and passes the cast.
     */
    private fun loadLayoutSettings(view: RecyclerView) {
        val manager = view.layoutManager as? LinearLayoutManager ?:
                throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        orientation = manager.orientation
        reverseLayout = manager.reverseLayout
    }

}
