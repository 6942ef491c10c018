/*
 * Binds Route items to route list rows and turns taps on those rows into calls on the
 * RoutesFragment. createViewHolder inflates RouteLineBinding and passes the fragment to each
 * LineViewHolder, which registers click and long-click handlers only when that fragment is
 * present. bindItem stores the route on the holder before it fills the views, because the click
 * handlers read the route back from the holder. A long press opens the fragment's selection action
 * mode if none is active, then toggles the route's id in the fragment's selection tracker.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import analytics.Analytics
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import bindings.RouteLineBinding
import colors.ColorUtils
import app.nornevo.RoutesFragment
import app.transit.data.Route

/**
 * A minimal [ItemBinder] for [Route] items.
 */
class LineDelegate(
        val listener: RoutesFragment?
) : ItemBinder() {

    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): LineViewHolder {
        return LineViewHolder(
                RouteLineBinding.inflate(
                        inflater, parent, false
                ),
                listener
        )
    }

    override fun bindItem(
            baseHolder: BaseViewHolder,
            anyItem: Any,
            payloads: MutableList<Any>
    ) {
        // The casts rely on the adapter passing only holders made here and items that passed
        // isForItem. Anything else throws ClassCastException.
        val holder = baseHolder as LineViewHolder
        val item = anyItem as Route
        holder.item = item

        // Update the background overlay color.
        val newOverlayColor = ColorUtils.getRouteColor(item, 236)
        val binding = holder.binding
        // The first layer of the container background is recolored only when the computed color
        // differs from the holder's overlayColor. mutate() keeps the new color from spreading to
        // other rows that share the same drawable state.
        if (newOverlayColor != holder.overlayColor) {
            val drawable = binding.container.background as LayerDrawable
            val overlayDrawable = drawable.getDrawable(0).mutate() as GradientDrawable
            overlayDrawable.setColor(newOverlayColor)
            drawable.invalidateSelf()
        }

        binding.name.text = item.name

        val description = item.description
        // Both branches assign text, so a recycled row never keeps an earlier route's description.
        // A non-empty description is shown after a space and a bullet.
        if (description.isNotEmpty()) {
            binding.description.text = " \u2022 ${item.description}"
        }
        else {
            binding.description.text = ""
        }

        binding.headsign.text = item.shortName

        // Each of the six flags sets its icon to VISIBLE or GONE on every bind, so a recycled row
        // resets all of them.
        binding.selectableIcon.visibility = if (item.isSelectable) View.VISIBLE else View.GONE
        binding.visibleIcon.visibility = if (item.isVisible) View.VISIBLE else View.GONE
        binding.favoriteIcon.visibility = if (item.isFavorite) View.VISIBLE else View.GONE
        binding.expressOnlyIcon.visibility = if (item.isExpressOnly) View.VISIBLE else View.GONE
        binding.accessibleIcon.visibility = if (item.isAccessible) View.VISIBLE else View.GONE
        binding.primaryIcon.visibility = if (item.isPrimary) View.VISIBLE else View.GONE
    }

    override fun isForItem(item: Any?): Boolean = item is Route

    class LineViewHolder(
            val binding: RouteLineBinding,
            val listener: RoutesFragment?
    ) : BaseViewHolder(binding.root, 0),
            View.OnClickListener, View.OnLongClickListener {

        // Translucent black.
        val overlayColor = 0x10000000

        var item: Route? = null

        /**
         * No handlers are set without a listener. So onClick and onLongClick only run with a
         * non-null listener, and only after bindItem has set item.
         */
        init {
            if (listener != null) {
                binding.root.setOnClickListener(this)
                binding.root.setOnLongClickListener(this)
            }
        }

        override fun onClick(view: View) {
            listener?.onRouteClicked(item!!)
        }

        /**
         * Returns true to consume the long press once the selection is toggled, and false when
         * there is no fragment.
         */
        override fun onLongClick(view: View): Boolean {
            return listener?.let { fragment ->
                val tag = item!!

                // Track the initiating action.
                Analytics.logUiInteraction("list_item_longclick", "route")

                // Prepare for the selection.
                if (fragment.actionMode == null) {
                    (fragment.getActivity() as? AppCompatActivity)?.let {
                        // The action mode starts only when the fragment has none and its activity
                        // is an AppCompatActivity. restoreSelection is called right after the mode
                        // starts.
                        fragment.actionMode = it.delegate.startSupportActionMode(
                                fragment.RouteSelectionCallback()
                        )
                        fragment.restoreSelection(null)
                    }
                }

                // Toggle the item's selection.
                fragment.selectionTracker.toggle(tag.id)

                true
            } ?: false
        }

    }

}
