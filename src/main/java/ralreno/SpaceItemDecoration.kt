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
        // The rect is reset first, so items without a SpaceAdapter or without an adapter position
        // (rows being removed) get no spacing. The layout position is no index into the adapter: in
        // the layout before an animation it is the row's old one, past the end of a shrunken list.
        outRect.set(0, 0, 0, 0)
        val adapter = parent.adapter
        if (adapter is SpaceAdapter) {
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION)
                adapter.applyOffsets(position, outRect, view, density)
        }
    }

}
