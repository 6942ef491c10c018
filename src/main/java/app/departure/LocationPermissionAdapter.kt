/*
 * Shows a location-permission row in a delegated list. The row is claimed only for one exact
 * marker string, and its layout must contain an image child and a title child. The row's click
 * goes to an OverlayClickListener that receives the holder, and the holder carries the Refreshable
 * listener.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.Refreshable
import androidx.viewbinding.ViewBindings
import app.util3.applyColorAttr
import ui.binding.ItemPermissionLocationBinding
import hu.torsalor.menetrend.R

class LocationPermissionAdapter(private val listener: Refreshable) : ItemBinder() {

    // The item is a marker string, matched by identity
    override fun isForItem(item: Any): Boolean {
        // Identity comparison matches the same String instance, such as the shared literal, but an
        // equal string built at runtime would not match.
        return item === "location-permission-item-cookie"
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(R.layout.item_permission_location, parent, false)
        // missingId always holds the ID currently being looked up, so the exception at the end
        // names the first child that is absent; the image child is only checked for presence and
        // is not kept.
        var missingId = 2131296538
        if ((ViewBindings.findChildViewById(view, 2131296538) as ImageView?) != null) {
            missingId = 2131297103
            val title = ViewBindings.findChildViewById(view, 2131297103) as TextView?
            if (title != null) {
                val binding = ItemPermissionLocationBinding(view as ConstraintLayout, title)
                return LocationPermissionViewHolder(binding, listener)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as LocationPermissionViewHolder
    }

    class LocationPermissionViewHolder(binding: ItemPermissionLocationBinding, val listener: Refreshable) : BaseViewHolder(binding.rootView, 0) {
        init {
            // Below API 23 the title takes its colour from the item_highlight_icon theme
            // attribute; on API 23 and later this step is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                binding.title.applyColorAttr(R.attr.item_highlight_icon)
            }
            // The click listener is created once per holder, not per bind, so it stays attached
            // when the row is reused.
            itemView.setOnClickListener(OverlayClickListener(0, this))
        }
    }

}
