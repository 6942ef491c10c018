/*
 * Renders ServiceAlert items in a single text view. The view shows the title alone, or the title
 * followed by a line of route badges when the alert lists affected routes. Each badge is the route
 * name wrapped in a TagTextSpan and followed by a space. Tapping a row passes the bound alert to
 * the listener's onUpdate. The listener is held as a MapController and cast to ServiceListener, so
 * a non-null listener must implement both.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.inSpans
import base.MapController
import app.util3.PointEquality
import hu.torsalor.menetrend.R
import app.listeners.ServiceListener
import spannablebinding.SpannableBinding
import textspan.TagTextSpan
import app.transit.data.ServiceAlert

/**
 * A minimal [ItemBinder] for [ServiceAlert] items.
 */
class SpannableDelegate(
        listener: ServiceListener?
) : ItemBinder() {

    val listener: MapController? = listener as MapController?

    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): SpannableViewHolder {
        return SpannableViewHolder(
                SpannableBinding.inflate(
                        inflater, parent, false
                ),
                listener as ServiceListener?
        )
    }

    override fun bindItem(
            baseHolder: BaseViewHolder,
            anyItem: Any,
            payloads: MutableList<Any>
    ) {
        val holder = baseHolder as SpannableViewHolder
        val item = anyItem as ServiceAlert
        holder.item = item

        // Example: an alert titled "Delay" that affects routes named 4 and 6 yields "Delay\n4 6 ".
        // One TagTextSpan covers "4" and another covers "6", while the spaces stay unstyled.
        val badgeList = item.affectedRoutes
        if (badgeList.isNotEmpty()) {
            val builder = SpannableStringBuilder()
            builder.append(item.title).append("\n")
            badgeList.forEach { tag ->
                builder.inSpans(
                        TagTextSpan(holder.binding.text.context, tag)
                ) { append(tag.name) }.append(" ")
            }

            holder.binding.text.text = builder
        }
        else {
            // Assigning the plain title also replaces any spanned text left on a recycled view.
            holder.binding.text.text = item.title
        }

    }

    override fun isForItem(item: Any?): Boolean = item is ServiceAlert

    class SpannableViewHolder(
            val binding: SpannableBinding,
            listener: ServiceListener?
    ) : BaseViewHolder(binding.root, 0), View.OnClickListener {

        val listener: MapController? = listener as MapController?

        var item: ServiceAlert? = null

        init {
            binding.root.run {

                // Tint the leading drawable manually below API 23.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // The tinted drawable is built from the text view's own color state list. It
                    // is set as the left compound drawable with its intrinsic bounds, replacing
                    // any drawable from the layout.
                    binding.text.run {
                        setCompoundDrawablesWithIntrinsicBounds(
                                PointEquality.getTintedDrawableList(context,
                                        R.drawable.ic_service_alert, textColors
                                ), null, null, null
                        )
                    }
                }

                if (listener != null) {
                    // The click handler goes on the root view. Without a listener, this holder
                    // makes no part of the row clickable.
                    setOnClickListener(this@SpannableViewHolder)
                }
            }
        }

        /**
         * item!! throws if the row is tapped before bindItem has run.
         */
        override fun onClick(view: View) {
            listener?.let {
                (it as ServiceListener).onUpdate(item!!)
            }
        }

    }

}
