/*
 * Binds itinerary step items into list rows made of an icon, an instruction text and an info line.
 * createViewHolder builds the binding by looking up each child view by ID. bindItem fills the row
 * and stores the item on the holder. The holder's click handler uses that stored item to move the
 * map camera to the step, show an info window there and adjust the fragment's bottom sheet and
 * list.
 */
package app.map.listeners

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import analytics.Analytics
import app.api.DateFormatUtils
import app.map.CommonMapFragment
import androidx.viewbinding.ViewBindings
import bindings.ItineraryStepBinding
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import hu.torsalor.menetrend.R
import androidx.core.content.ContextCompat as ContextColors
import androidx.core.widget.ImageViewCompat as ImageViewTint
import app.infowindow.InfoWindowOptions
import textspan.DrawableSpan

class ItineraryStepAdapter(private val listener: ItineraryFragment) : ItemBinder() {
    /**
     * Clicks are wired only when a listener is given, and the holder keeps the last bound item so
     * onClick knows which step to show.
     */
    public class StepViewHolder(binding: ItineraryStepBinding, private val listener: ItineraryFragment?) : BaseViewHolder(binding.root, 0), View.OnClickListener {
        val binding: ItineraryStepBinding = binding
        var item: ItineraryStepItem? = null
        init {
            if (listener != null) {
                binding.root.setOnClickListener(this)
            }
        }
        override fun onClick(view: View) {
            val listener = listener ?: return

            // capture item
            val item = this.item!! // Can not be null

            Analytics.onListItemClick("itinerary_instruction")
            // Without a map instance, a click only records the analytics event.
            val mapboxMap = listener.mapboxMap ?: return

            val zoomLevel = mapboxMap.cameraPosition.zoom

            // A zoom below 15.5 jumps to 17, so 12.0 becomes 17.0, while 16.0 is kept. The result
            // is then capped at 19, so 20.5 becomes 19.0.
            val newZoomLevel = if (zoomLevel < 15.5) 17.0 else zoomLevel

            // clamp zoom level
            val clampedZoomLevel = if (newZoomLevel > 19) 19.0 else newZoomLevel

            val mapFragment: CommonMapFragment = listener.mapFragment
            val step = item.step
            val latLon = LatLng(step.latitude, step.longitude)
            val cameraUpdate = CameraUpdateFactory.CameraPositionUpdate(-1.0, latLon, -1.0, clampedZoomLevel, null)
            mapFragment.moveCamera(cameraUpdate, 300)

            // show InfoWindow
            val infoWindow = listener.mapFragment.infoWindow
            if (infoWindow != null) {
                // Point.fromLngLat takes longitude first, the reverse of the LatLng order above.
                val position = Point.fromLngLat(step.longitude, step.latitude
                )
                val infoWindowConfig = InfoWindowOptions(2f, false)
                infoWindow.show(position, step.instructionText, null, null, infoWindowConfig)
            }

            // collapse sheet
            val bottomSheetBehavior = listener.sheetBehavior
            if (bottomSheetBehavior != null) {
                // The state is set only when it differs. The list still scrolls to the top
                // whenever a sheet behavior exists.
                if (bottomSheetBehavior.state != 6) {
                    bottomSheetBehavior.setState(6)
                }

                // scroll the list back to the top
                listener.binding.recyclerView.scrollToPosition(0)
            }
        }



    }

    /**
     * The three child views are looked up in order, and missingId tracks the ID being tried. If a
     * lookup fails, the exception names the first view that was not found.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(2131493127, parent, false)
        var missingId = 2131296703
        val icon = ViewBindings.findChildViewById<View>(view, 2131296703) as ImageView?
        if (icon != null) {
            missingId = 2131296723
            val instructionView = ViewBindings.findChildViewById<View>(view, 2131296723) as TextView?
            if (instructionView != null) {
                missingId = 2131296872
                val infoView = ViewBindings.findChildViewById<View>(view, 2131296872) as TextView?
                if (infoView != null) {
                    val binding = ItineraryStepBinding(view as LinearLayout, icon, instructionView, infoView)
                    return StepViewHolder(binding, listener)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindItem(
        holder: BaseViewHolder,
        item: Any,
        payloads: List<Any>
    ) {
        holder as StepViewHolder
        item as ItineraryStepItem

        holder.item = item
        val b = holder.binding
        val textView = b.instruction
        val step = item.step
        textView.text = step.instructionText

        val icon = step.instructionIcon

        // A null icon falls to the else branch, as any unknown value does, and gets the continue
        // drawable. HARD_LEFT and HARD_RIGHT reuse the plain left and right drawables.
        @DrawableRes val instructionDrawable = when (icon ?: "default") {
            "ARRIVE" -> R.drawable.ic_step_arrive
            "DEPART" -> R.drawable.ic_step_depart
            "HARD_LEFT" -> R.drawable.ic_step_left
            "HARD_RIGHT" -> R.drawable.ic_step_right
            "SLIGHTLY_LEFT" -> R.drawable.ic_step_slightly_left
            "SLIGHTLY_RIGHT" -> R.drawable.ic_step_slightly_right
            "UTURN_LEFT" -> R.drawable.ic_step_uturn_left
            "UTURN_RIGHT" -> R.drawable.ic_step_uturn_right
            "LEFT" -> R.drawable.ic_step_left
            "RIGHT" -> R.drawable.ic_step_right
            "CIRCLE_CLOCKWISE" -> R.drawable.ic_step_circle_clockwise
            "CIRCLE_COUNTERCLOCKWISE" -> R.drawable.ic_step_circle_counterclockwise
            "ELEVATOR" -> R.drawable.ic_step_elevator
            "CONTINUE" -> R.drawable.ic_step_continue
            else -> R.drawable.ic_step_continue
        }

        val imageView = b.icon
        imageView.setImageResource(instructionDrawable)

        // BICYCLE legs get one tint color, and every other mode gets the other.
        val tintColor = ContextColors.getColorStateList(imageView.context, if (item.leg.mode == "BICYCLE") 2131100755 else 2131100757)
        ImageViewTint.setImageTintList(imageView, tintColor)

        val isArrive = "ARRIVE" == icon
        val warningText = step.warningText
        val isWarning = warningText != null

        val textView1 = b.info
        // The info line is hidden only for an arrival step with no warning. Every other
        // combination rebuilds it and makes it visible.
        if (isArrive && !isWarning) {
            textView1.visibility = View.GONE
        } else {
            val builder = SpannableStringBuilder()

            if (!isArrive) {
                // The drawable span covers only the first of these two spaces (0 to 1), so the
                // icon replaces that character and the second space separates it from the
                // distance.
                builder.append("  ")
                val iconRes = if (item.leg.mode == "BICYCLE")
                    R.drawable.ic_duration_bicycle
                else
                    R.drawable.ic_road_name

                val iconSpan = DrawableSpan(textView1.context, iconRes, 0)
                builder.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                builder.append(DateFormatUtils.formatDistance(step.upcomingDistance))
            }

            if (!isArrive && isWarning) {
                // Four spaces separate the distance from the warning when both appear.
                builder.append("    ")
            }

            if (isWarning) {
                builder.append("  ")
                val iconSpan = DrawableSpan(textView1.context, 2131230951, 0)
                // The span covers the first of the two spaces just appended. For example, with
                // length 10 it spans 8 to 9, so the icon sits right before the warning text.
                builder.setSpan(iconSpan, builder.length - 2, builder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(warningText)
            }
            textView1.text = builder
            textView1.visibility = View.VISIBLE
        }
    }

    override fun isForItem(item: Any): Boolean {
        return item is ItineraryStepItem
    }


}
