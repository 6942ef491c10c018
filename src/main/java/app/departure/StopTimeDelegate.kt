/*
 * Binds RouteStop entries to stop rows. Each row shows the stop name, with the distance appended
 * when the device is within 500 of the stop, plus the street when one is known and a minute range
 * built from the stop's second offsets. The first createViewHolder caches three theme colors on
 * the delegate, and bindItem reads them back with !!. So a holder must be created on the same
 * delegate before anything is bound. Tapping a row hands the stop's nativeStop to the first
 * StopPickerListener found, then calls x1 on the listener's fragment.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import callbacks.StopTimeListener
import colorutil.withAlpha
import com.google.android.gms.internal.ads.rX
import geo.PlaceUtils
import hu.torsalor.menetrend.R
import app.factories.LocationProvider
import numbers.roundValue
import stoppicker.StopPickerFragment
import stoppicker.StopPickerListener
import transit.model.views.RouteStop
import app.ui4.ViewBindingHelper
import kotlin.math.absoluteValue

/**
 * A minimal [ItemBinder] for [RouteStop] items.
 */
class StopTimeDelegate(
        val listener: StopTimeListener?
) : ItemBinder<RouteStop, StopTimeDelegate.StopTimeViewHolder>() {

    /**
     * Holds colorControlNormal, colorControlHighlight and colorAccent in that order. It stays null
     * until the first createViewHolder.
     */
    var colors: IntArray? = null

    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): StopTimeViewHolder {

        // Cache theme-aware colors.
        if (colors == null) {
            val newColors = IntArray(3)
            // With a null attribute set, the values come from the context's theme. Fixed fallback
            // colors are used when an attribute is missing, and the TypedArray is recycled once
            // read.
            parent.context.obtainStyledAttributes(null, intArrayOf(
                    R.attr.colorControlNormal,
                    R.attr.colorControlHighlight,
                    R.attr.colorAccent
            ), 0, 0).apply {
                newColors[0] = getColor(0, 0xff999999.toInt())
                newColors[1] = getColor(1, 0xff999999.toInt())
                newColors[2] = getColor(2, 0xff6666cc.toInt())
                colors = newColors

                recycle()
            }
        }

        // Bind the row's views, failing on the first missing one.
        val view = inflater.inflate(2131493108, parent, false)
        // id always holds the resource looked up most recently, so the exception names the first
        // missing view. The three lookups stop at the first null.
        var id = 2131296579
        val streetView = ViewBindingHelper.findChildViewById(2131296579, view) as TextView?
        if (streetView != null) {
            id = 2131296855
            val nameView = ViewBindingHelper.findChildViewById(2131296855, view) as TextView?
            if (nameView != null) {
                id = 2131297118
                val timeView = ViewBindingHelper.findChildViewById(2131297118, view) as TextView?
                if (timeView != null) {
                    val binding = rX(0)
                    binding.a = view as LinearLayout
                    binding.b = streetView
                    binding.c = nameView
                    binding.d = timeView
                    return StopTimeViewHolder(
                            binding,
                            listener
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun bindItem(
            holder: StopTimeViewHolder,
            item: RouteStop,
            payloads: MutableList<Any>
    ) {
        holder.item = item

        // Distance is computed only when the first repository has a location. Otherwise
        // deviceLocation is null, and neither the accent color nor the distance suffix applies.
        val location = LocationProvider.getFirstRepository().location
        val deviceLocation = if (PlaceUtils.hasLocation(location)) {
            PlaceUtils.distanceBetween(location, item.nativeStop)
        }
        else null

        val colors = this.colors!!
        // Name color precedence: within 500, the accent colors[2] applies even to a depot.
        // Otherwise a depot gets colors[0] with alpha 96 and any other stop gets plain colors[0].
        // Example: a depot 300 away is shown in the accent color, while the same depot 800 away is
        // faded.
        val color0 = with(deviceLocation) {
            when {
                this != null && this <= 500.0 -> colors[2]
                item.isDepot -> colors[0] withAlpha 96

                else -> colors[0]
            }
        }
        val color1 = when  {
            item.isDepot -> colors[1] withAlpha 96

            else -> colors[1]
        }

        val binding = holder.binding
        (binding.c as TextView).text = when {
            deviceLocation != null && deviceLocation <= 500.0  -> item.nativeStop.name + " " +
                    "(${deviceLocation.roundValue()} m)"

            else -> item.nativeStop.name
        }
        (binding.c as TextView).setTextColor(color0)

        val streetView = binding.b as TextView
        // A null or empty street hides the view, so recycled rows never show an earlier stop's
        // street.
        item.nativeStop.street.let {
            when {
                it.isNullOrEmpty() -> {
                    streetView.visibility = View.GONE
                }

                else -> {
                    streetView.text = item.nativeStop.street
                    streetView.setTextColor(color1)
                    streetView.visibility = View.VISIBLE
                }
            }
        }

        // Format the time range in minutes.
        val departureTime = item.secondFromStart
        val arrivalTime = item.secondToEnd
        val timeView = binding.d as TextView
        // "-" is shown when the start offset is greater than the end offset. zeroAdvance marks a
        // start before zero together with an end at or before zero. Both offsets become unsigned
        // minutes, and the sign is restored only in that case. Example: -300 and -120 seconds
        // divide to 5.0 and 2.0, which differ, so the period format gets the negated end value
        // first and the start value second. By contrast, -120 and -120 use stopTimes_minute with
        // the negated value.
        timeView.text = when {
            departureTime > arrivalTime -> "-"
            else -> {
                val zeroAdvance = departureTime < 0 && arrivalTime <= 0

                val advance1 = departureTime
                        .div(60.0)
                        .absoluteValue
                        .roundValue()
                val advance2 = arrivalTime
                        .div(60.0)
                        .absoluteValue
                        .roundValue()

                when {
                    advance1 == advance2 -> {
                        timeView.context.getString(
                                R.string.stopTimes_minute,
                                if (zeroAdvance) -advance1 else advance1
                        )
                    }

                    else -> {
                        timeView.context.getString(
                                R.string.stopTimes_minuteRelativePeriod,
                                if (zeroAdvance) -advance2 else advance1,
                                if (zeroAdvance) advance1 else advance2
                        )
                    }
                }
            }
        }

    }

    /**
     * canBind accepts only RouteStop, the item type that bindItem is declared with.
     */
    override fun canBind(item: Any?): Boolean = item is RouteStop

    inner class StopTimeViewHolder(
            val binding: rX,
            val listener: StopTimeListener?
    ) : BaseViewHolder(binding.a as LinearLayout, 0), View.OnClickListener {

        var item: RouteStop? = null

        init {
            if (listener != null) {
                (binding.a as LinearLayout).setOnClickListener(this)
            }
        }

        /**
         * listener!! and item!! hold because the handler is registered only with a listener and a
         * row is bound before it can be tapped. listener.fragment must be a StopPickerFragment, or
         * the cast throws.
         */
        override fun onClick(view: View) {
            val listener = this.listener!!
            val stop = item!!
            val fragment = listener.fragment as StopPickerFragment
            val nativeStop = stop.nativeStop

            // Notify the first of target fragment, parent fragment or activity that listens.
            val target = fragment.w0(true)
            // When none of the three candidates implements StopPickerListener, callback is null
            // and nothing is notified, but fragment.x1() still runs.
            val callback: StopPickerListener? = if (target is StopPickerListener) {
                target
            }
            else {
                val parentFragment = fragment.W
                if (parentFragment is StopPickerListener) {
                    parentFragment
                }
                else {
                    val activity = fragment.o0()
                    if (activity is StopPickerListener) activity else null
                }
            }
            callback?.onStopPicked(nativeStop)
            fragment.x1()
        }

    }

}
