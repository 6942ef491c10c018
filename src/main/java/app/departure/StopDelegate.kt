/*
 * Binds Stop items into rows that show a name, an optional description, route tags, the distance
 * from a base location and a compass pointing toward the stop. A full bind fills everything and
 * records the stop on the holder. A payload bind refreshes only the distance and/or direction,
 * which are measured against that recorded stop. The base location, orientation point and
 * orientation holder are passed unchanged to each holder. Clicks and long clicks reach the
 * listener only when one is given.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import app.listeners.StopListener
import base.MapController
import textspan.TagTextSpan
import transit.model.Location
import transit.model.Stop
import ui.binding.StopItemBinding

internal class StopDelegate(
        listener: StopListener?,
        val baseLocation: Location,
        val baseLocationForOrientation: GeoPoint,
        val baseOrientation: UnsetPlaceholder
) : ItemBinder() {

    private val listener = listener as MapController?

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val holder = holder as StopViewHolder
        val stop = item as Stop

        when {
            // A location payload changes both distance and bearing, so both are refreshed; a
            // direction payload changes only orientation, so the distance stays as it is. Location
            // is checked first, so a list holding both payloads takes this branch, which already
            // covers direction.
            payloads.contains("PAYLOAD_UPDATE_LOCATION") -> {
                holder.updateDistance()
                holder.updateDirection()
            }
            payloads.contains("PAYLOAD_UPDATE_DIRECTION") -> {
                holder.updateDirection()
            }
            else -> {
                // Must be assigned before updateDistance and updateDirection below, which measure
                // against this field.
                holder.stop = stop

                val binding = holder.binding

                // update name and description
                binding.name.run {
                    text = stop.buildStopLabel()
                }

                val stopDescription = stop.combinedDescription
                binding.description.run {
                    if (!stopDescription.isNullOrEmpty()) {
                        text = stopDescription
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                // update routes
                val stopRoutes = stop.routes.size
                binding.routes.run {
                    // Clearing the text as well as hiding the view keeps a recycled holder from
                    // keeping tags from a previous stop.
                    if (stopRoutes == 0) {
                        text = ""
                        visibility = View.GONE
                    } else {
                        // Each route name gets its own TagTextSpan covering just its characters,
                        // followed by an unspanned space; routes "4" and "12" give "4 12 " with
                        // spans over 0..1 and 2..4.
                        SpannableStringBuilder().also { builder ->
                            stop.routes.forEach { route ->
                                with(builder) {
                                    val span = TagTextSpan(context, route)
                                    val start = length
                                    append(route.name)
                                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    append(" ")
                                }
                            }
                        }.let { text = it }

                        visibility = View.VISIBLE
                    }
                }

                // update distance and direction
                holder.updateDistance()
                holder.updateDirection()
            }
        }
    }

    override fun isForItem(item: Any) = item is Stop

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return StopViewHolder(
                binding = StopItemBinding.inflate(inflater, parent, false),
                listener = listener as StopListener?,
                baseLocation = baseLocation,
                baseLocationForOrientation = baseLocationForOrientation,
                baseOrientation = baseOrientation
        )
    }

    class StopViewHolder(
            val binding: StopItemBinding,
            listener: StopListener?,
            val baseLocation: Location,
            val baseLocationForOrientation: GeoPoint,
            val baseOrientation: UnsetPlaceholder
    ) : BaseViewHolder(binding.root, 0), View.OnClickListener, View.OnLongClickListener {

        private val listener = listener as MapController?

        var stop: Stop? = null

        init {
            if (listener != null) {
                binding.root.run {
                    setOnClickListener(this@StopViewHolder)
                    setOnLongClickListener(this@StopViewHolder)
                }
            }
        }

        override fun onClick(view: View) {
            listener
                    ?.let { (it as StopListener).onStopClick(stop!!) }
        }

        override fun onLongClick(v: View): Boolean {
            // Returns the listener's answer as the consumed flag; without a listener the method
            // falls through to false.
            listener
                    ?.let { (it as StopListener).onStopLongClick(stop!!) }
                    ?.let { return it }

            return false
        }

        fun updateDistance() {
            // The distance label is shown only when the base location is a place; otherwise it is
            // hidden rather than left with old text.
            if (baseLocation.isPlace()) {
                binding.distance.run {
                    text = baseLocation.distance(stop).formatDistance()
                    visibility = View.VISIBLE
                }
            } else {
                binding.distance.visibility = View.GONE
            }
        }

        fun updateDirection() {
            when {
                // The compass is hidden when there is no base point or the orientation is NaN.
                // Otherwise the angle is the bearing to the stop plus the orientation, so bearing
                // 90 and orientation 30 give 120.
                !baseLocationForOrientation.isPlace() || baseOrientation.value.isNaN() -> binding.compass.visibility = View.GONE
                else -> binding.compass.run {
                    setAngle(baseLocationForOrientation.bearing(stop) + baseOrientation.value)
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
