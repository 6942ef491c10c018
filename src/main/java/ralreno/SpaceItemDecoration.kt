package ralreno

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds spacing to items in a [RecyclerView].
 */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val density: Float = context.resources.displayMetrics.density

    /**
     * The adapter fills outRect in pixels. The density is passed so it can convert dp values.
     */
    interface SpaceAdapter {
        fun applyOffsets(position: Int, outRect: Rect, view: View, density: Float)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The rect is reset first, so items without a SpaceAdapter or without a layout position
        // get no spacing.
        outRect.set(0, 0, 0, 0)
        val adapter = parent.adapter
        if (adapter is SpaceAdapter) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (position != RecyclerView.NO_POSITION)
                adapter.applyOffsets(position, outRect, view, density)
        }
    }

}
