package hu.torsalor.menetrend.ui.main.schedules.detail.dialog

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView] that doesn't pass upward nested scrolls and flings to its parent
 * while it can still scroll up itself.
 */
class BottomSheetRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Returning false without calling super means the parent never sees an upward pre-scroll, so
     * the list itself scrolls up first; downward scrolls and upward ones at the top still reach
     * the parent.
     */
    override fun B(dx: Int, dy: Int, axis: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        // keep the upward scroll for the list while it can still scroll up
        if (dy < 0 && canScrollVertically(-1)) return false

        return super.B(dx, dy, axis, consumed, offsetInWindow)
    }

    /**
     * Declines an upward fling while the list can still scroll up, so the parent never starts its
     * own fling on it.
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // keep the upward fling for the list while it can still scroll up
        if (velocityY < 0 && canScrollVertically(-1)) return false

        return super.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    /**
     * Returning false here lets the list fling upward by itself instead of the parent taking the
     * fling first.
     */
    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // keep the upward fling for the list while it can still scroll up
        if (velocityY < 0 && canScrollVertically(-1)) return false

        return super.dispatchNestedPreFling(velocityX, velocityY)
    }
}
