/*
 * Base view holder for every favorite row. It routes clicks and long clicks to the listener, and
 * splits a bind into edit-mode, color and title updates that subclasses extend. bind must run
 * first, because every update and click handler reads the lateinit item. lastColor remembers the
 * applied tint so repeated color updates skip redrawing.
 */
package favorites2

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import app.listeners.RouteListener as FavoriteListener
import favoritesdata.FavoriteItem
import adapter.delegate.BaseViewHolder
import kotlin.math.roundToInt

abstract class ItemViewHolder(itemView: View, @JvmField val adapter: BaseItemAdapter<*>, listener: FavoriteListener) : BaseViewHolder(itemView, 0), View.OnClickListener, View.OnLongClickListener {
    /**
     * The listener object must be both a Fragment and a FavoriteListener, since it is cast to
     * each.
     */
    @JvmField val listener = listener as Fragment

    lateinit var item: FavoriteItem

    @JvmField var lastColor = 0

    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    open fun bind(item: FavoriteItem) {
        this.item = item

        updateEditMode()
        updateColor()
        updateTitle()
    }

    abstract fun getDragHandle(): ImageView

    open fun updateTitle() {}

    open fun updateDetails() {}

    @SuppressLint("ClickableViewAccessibility")
    fun updateEditMode() {
        if (adapter.editMode) {
            getDragHandle().setVisibility(View.VISIBLE)
            getDragHandle().setOnTouchListener(DragHandleTouchListener(this))
        } else {
            getDragHandle().setVisibility(View.GONE)
        }
    }

    open fun updateColor() {
        // When both values are 0 this returns early, so a holder that never had a color keeps its
        // inflated background and padding.
        if (lastColor == item.favorite.commonProperties.color) {
            return
        }
        if (item.favorite.commonProperties.color != 0) {
            lastColor = item.favorite.commonProperties.color
            val drawable = androidx.core.content.ContextCompat.getDrawable(itemView.context, 2131230945)!!
            // MODULATE multiplies the drawable by the favorite's color.
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(item.favorite.commonProperties.color, BlendModeCompat.MODULATE))
            itemView.background = drawable
        } else {
            lastColor = 0
            itemView.background = null
            // Clearing a color sets padding to 6 dp on every side; at density 2.625 that is 15.75,
            // rounded to 16 px.
            val padding = (6 * itemView.resources.displayMetrics.density).roundToInt()
            itemView.setPadding(padding, padding, padding, padding)
        }
    }

    final override fun onClick(v: View) {
        (listener as FavoriteListener).onClick(item)
    }

    final override fun onLongClick(v: View): Boolean {
        return (listener as FavoriteListener).onLongClick(item)
    }
}
