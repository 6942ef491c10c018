/*
 * Renders Place search results, including the current-location and invalid-place sentinels, as
 * rows with an icon, a title, a subtitle and a strip of route tags. createViewHolder checks that
 * all four children exist. bindItem stores the Place on the holder and fills each view, and the
 * holder forwards clicks and long clicks with that stored Place to the PlaceListener. The
 * adapter's query and iconRes fields are read at bind time, so changing them affects only rows
 * bound or rebound afterwards.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.DateFormatUtils
import app.listeners.PlaceListener
import app.transit.simple.GeoPoint
import app.transit.simple.InvalidPlace
import app.transit.data.StopGroup
import androidx.viewbinding.ViewBindings
import textspan.TagTextSpan
import transit.model.Place
import transit.model.Stop
import ui.binding.PlaceBinding
import hu.torsalor.menetrend.R

class PlaceAdapter(private val listener: PlaceListener) : ItemBinder() {

    override fun isForItem(item: Any) = item is Place

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(R.layout.item_place, parent, false)
        // missingId advances with each lookup, so the exception names the first child that was not
        // found.
        var missingId = 2131296579
        val subtitle = ViewBindings.findChildViewById(view, 2131296579) as TextView?
        if (subtitle != null) {
            missingId = 2131296704
            val icon = ViewBindings.findChildViewById(view, 2131296704) as ImageView?
            if (icon != null) {
                missingId = 2131296855
                val title = ViewBindings.findChildViewById(view, 2131296855) as TextView?
                if (title != null) {
                    missingId = 2131296964
                    val routes = ViewBindings.findChildViewById(view, 2131296964) as TextView?
                    if (routes != null) {
                        val binding = PlaceBinding(view as LinearLayout, subtitle, icon, title, routes)
                        return PlaceViewHolder(binding, listener)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val p = item as Place
        with(holder as PlaceViewHolder) {
            place = p
            with(binding) {
                when {
                    // The sentinels are matched by identity before the general case; each shows a
                    // fixed title string and hides both subtitle and routes.
                    p === GeoPoint.CURRENT_LOCATION -> {
                        title.setText(R.string.item_place_current_location)
                        subtitle.visibility = View.GONE
                        routes.visibility = View.GONE
                    }
                    p === InvalidPlace.INVALID -> {
                        title.setText(R.string.item_missing_location_search_hint)
                        subtitle.visibility = View.GONE
                        routes.visibility = View.GONE
                    }
                    else -> {
                        val name = p.name
                        val description = p.description
                        val isStop = p is Stop
                        // Only stops and stop groups highlight the query in their title and
                        // subtitle; other places show their text unchanged.
                        val shouldHighlight = isStop || p is StopGroup
                        title.text = when {
                            shouldHighlight -> DateFormatUtils.highlightMatches(name, query)
                            else -> name
                        }
                        // Null and empty descriptions both hide the subtitle; otherwise it is made
                        // visible again, because a reused holder may have hidden it.
                        if (description.isNullOrEmpty()) {
                            subtitle.visibility = View.GONE
                        } else {
                            subtitle.text = when {
                                shouldHighlight -> DateFormatUtils.highlightMatches(description, query)
                                else -> description
                            }
                            subtitle.visibility = View.VISIBLE
                        }
                        // Each route name is appended and then spanned over exactly its own
                        // characters, because start is length minus the name length after the
                        // append. Example: routes "4" and "6" give "4 6 " with spans 0–1 and 2–3,
                        // so the separating spaces fall outside every span.
                        if (p is Stop && p.routes.isNotEmpty()) {
                            routes.visibility = View.VISIBLE
                            routes.text = SpannableStringBuilder().apply {
                                for (index in p.routes.indices) {
                                    val routeName = p.routes[index].name
                                    append(routeName)
                                    setSpan(
                                        TagTextSpan(holder.itemView.context, p.routes[index]),
                                        length - p.routes[index].name.length, length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    append(" ")
                                }
                            }
                            routes.visibility = View.VISIBLE
                        } else {
                            // The text is cleared as well as hidden, so a reused holder does not
                            // keep the tags of an earlier stop.
                            routes.text = ""
                            routes.visibility = View.GONE
                        }
                    }
                }
                // Icon precedence: the sentinels come first, then a non-zero iconRes replaces the
                // type-based icon for every other place, then StopGroup is tested before Stop, so
                // a place that is both gets the signpost; anything else gets the generic marker.
                icon.setImageResource(
                    when {
                        p === GeoPoint.CURRENT_LOCATION -> R.drawable.ic_gps_fixed_24dp
                        p === InvalidPlace.INVALID -> R.drawable.ic_warning_black_24dp
                        iconRes != 0 -> iconRes
                        p is StopGroup -> R.drawable.ic_signpost_24dp
                        p is Stop -> R.drawable.ic_place_24dp
                        else -> R.drawable.ic_map_marker_black_24dp
                    }
                )
            }
        }
    }

    /**
     * Both listeners are set only when a PlaceListener is given, and both handlers expect place to
     * have been set by a bind.
     */
    inner class PlaceViewHolder(val binding: PlaceBinding,
                                val listener: PlaceListener?) : BaseViewHolder(binding.root, 0), View.OnClickListener, View.OnLongClickListener {
        init {
            if (listener != null) {
                binding.root.setOnClickListener(this)
                binding.root.setOnLongClickListener(this)
            }
        }

        var place: Place? = null

        override fun onClick(v: View) {
            listener?.onPlaceClick(place!!)
        }

        /**
         * Returns true only when a listener exists and reports the long click as handled; with a
         * null listener it returns false, so the long click counts as unhandled.
         */
        override fun onLongClick(v: View) = listener?.onPlaceLongClick(place!!) == true

    }

    /**
     * Zero means no override; any other value becomes the icon for every place that is not a
     * sentinel.
     */
    @JvmField
    var iconRes = 0
    /**
     * Text to highlight in stop and stop-group names; setting it does not rebind rows on its own.
     */
    var query: String? = null

}
