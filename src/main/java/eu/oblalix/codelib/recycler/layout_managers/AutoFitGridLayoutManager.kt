/*
 * A grid layout manager that picks its span count from the available space and a fixed column
 * width, then shifts every item along the cross axis to align the grid. Before each layout pass it
 * recomputes the spans and the alignment offset, but only when a setting or the size has changed.
 * layoutDecoratedWithMargins then adds that offset to each child's position. The extra right
 * padding from scrollBarPadding enters the space calculation through getPaddingRight.
 */
package eu.oblalix.codelib.recycler.layout_managers

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max
import kotlin.properties.Delegates

class AutoFitGridLayoutManager(context: Context, columnWidth: Int, scrollBarPadding: Int): GridLayoutManager(context, 1) {
    /**
     * Changing columnWidth or itemAlignment marks the layout for recalculation, and init assigns
     * both, so the first pass always recalculates.
     */
    private var columnWidth by Delegates.observable(0) { _, _, _ -> needsRecalc = true }
    private var scrollBarPadding by Delegates.observable(0) { _, _, _ -> }
    private var itemAlignment by Delegates.observable(0) { _, _, _ -> needsRecalc = true }
    private var needsRecalc = true
    private var lastWidth = 0
    private var lastHeight = 0

    /** The amount of offset to provide for aligning items. */
    private var alignmentOffset: Int = 0

    init {
        this.columnWidth = columnWidth
        this.scrollBarPadding = scrollBarPadding
        // Alignment 2 shifts items by the whole leftover gap, 1 by half of it and 0 not at all.
        itemAlignment = 2
    }

    /**
     * Adds scrollBarPadding to the right padding so the layout reserves that space on every pass.
     */
    override fun getPaddingRight(): Int = super.getPaddingRight() + scrollBarPadding

    /**
     * Vertical grids shift children right and horizontal grids shift them down, moving both edges
     * together so the child's size is unchanged.
     */
    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) =
        when (orientation) {
            RecyclerView.VERTICAL ->
                super.layoutDecoratedWithMargins(child, left + alignmentOffset, top, right + alignmentOffset, bottom)
            RecyclerView.HORIZONTAL ->
                super.layoutDecoratedWithMargins(child, left, top + alignmentOffset, right, bottom + alignmentOffset)
            else ->
                throw AssertionError("Invalid orientation: $orientation")
        }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        val width = this.width
        val height = this.height

        // Skips recalculation while a size is zero or columnWidth is not positive, which also
        // keeps the division below from dividing by zero.
        if ((needsRecalc || width != lastWidth || height != lastHeight) && columnWidth > 0 && width > 0 && height > 0) {
            val totalSpace: Int = when (orientation) {
                RecyclerView.VERTICAL -> width - getPaddingRight() - getPaddingLeft()
                RecyclerView.HORIZONTAL -> height - getPaddingTop() - getPaddingBottom()
                else -> throw AssertionError("Invalid orientation: $orientation")
            }

            // Example: 1000 px of space with 300 px columns gives 3 spans, and space narrower than
            // one column still gets 1 span.
            val spanCount = max(1, totalSpace / columnWidth)
            setSpanCount(spanCount)

            // Continuing the example, 1000 / 3 = 333 per span, so gap = 33 and alignment 2 shifts
            // items by 33 px; when space is below columnWidth the gap is negative and items shift
            // the other way.
            val gap = totalSpace / spanCount - columnWidth
            alignmentOffset =
                when (itemAlignment) {
                    0 -> 0
                    1 -> gap / 2
                    2 -> gap
                    else -> 0
                }

            // Storing the size lets later passes skip recalculation until the size or a setting
            // changes.
            needsRecalc = false
            lastWidth = width
            lastHeight = height
        }

        super.onLayoutChildren(recycler, state)
    }
}
