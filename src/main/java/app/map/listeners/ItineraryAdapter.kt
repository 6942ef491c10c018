/*
 * Shows one SimpleItinerary as a single line of text in a delegate-based list. isForItem accepts
 * only SimpleItinerary items, and createViewHolder inflates a TextView and wraps it in a binding.
 * bindItem then formats duration and distance into one of two string templates.
 */
package app.map.listeners

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.api.DateFormatUtils
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SimpleItinerary
import bindings.ItineraryItemBinding

class ItineraryAdapter : ItemBinder() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(2131493126, parent, false)
        // A null result from inflate is reported as a missing root view instead of failing later
        // at the cast.
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val textView = view as TextView
        val b = ItineraryItemBinding(textView, textView)
        return ItineraryViewHolder(b)
    }

    override fun bindItem(
        holder: BaseViewHolder,
        item: Any,
        payloads: List<Any>
    ) {
        holder as ItineraryViewHolder
        item as SimpleItinerary
        // The formatter receives duration times 1000, so a duration of 90 is passed as 90000L.
        val duration = DateFormatUtils.formatMinutesWithUnit(item.duration * 1000L)
        val distance = DateFormatUtils.formatDistance(item.distance)
        val distanceWalked = item.distanceWalked

        // Walked distance is shown separately only when both biked and walked distances are
        // positive. In any other case it is null, and the shorter two-argument template below is
        // used.
        val mixedModeDistance = if (item.distanceBiked > 0 && distanceWalked > 0) DateFormatUtils.formatDistance(distanceWalked) else null

        val b = holder.binding
        if (mixedModeDistance != null) {
            b.textView.text = b.textView.context.getString(2131887221, duration, distance, mixedModeDistance)
        } else {
            b.textView.text = b.textView.context.getString(2131887222, duration, distance)
        }
    }

    override fun isForItem(item: Any): Boolean {
        return item is SimpleItinerary
    }


    class ItineraryViewHolder(val binding: ItineraryItemBinding) : BaseViewHolder(binding.root, 0)
}
