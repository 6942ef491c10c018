/*
 * Binds StaticMapData into a StaticMapView row and forwards map taps and attribution taps to the
 * listener. The listener arrives as a ListListener, is stored as a MapController, and is cast back
 * to ListListener when holders are made and when it is called. A non-null listener must therefore
 * implement both types, or the constructor's cast throws ClassCastException. Each holder picks its
 * attribution side once, at creation, from AdManager.shouldShowAds.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import app.ads3.AdManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import maps.Attribution
import base.MapController
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView
import app.listeners.ListListener
import app.staticmap.StaticMapData
import staticmapbinding.StaticMapListItemBinding

/**
 * A minimal [ItemBinder] for [StaticMapData] items.
 */
class MapDelegate(
        listener: ListListener?
) : ItemBinder() {

    /**
     * A null listener stays null through the cast, which gives holders without click handlers.
     */
    val listener: MapController? = listener as MapController?

    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): MapViewHolder {
        return MapViewHolder(
                StaticMapListItemBinding.inflate(
                        inflater, parent, false
                ),
                listener as ListListener?
        )
    }

    override fun bindItem(
            baseHolder: BaseViewHolder,
            anyItem: Any,
            payloads: MutableList<Any>
    ) {
        val holder = baseHolder as MapViewHolder
        val item = anyItem as StaticMapData
        holder.item = item
        // holder.item is set before setData, so the item!! check in onClick passes for any bound
        // row.
        holder.binding.mapView.setData(item)
    }

    override fun isForItem(item: Any?): Boolean = item is StaticMapData

    /**
     * Container class for map items.
     */
    class MapViewHolder(
            val binding: StaticMapListItemBinding,
            listener: ListListener?
    ) : BaseViewHolder(binding.root, 0),
            View.OnClickListener, StaticMapView.AttributionClickListener {

        val listener: MapController? = listener as MapController?

        var item: StaticMapData? = null

        init {
            binding.mapView.run {

                // Attribution is aligned LEFT when AdManager.shouldShowAds returns true and RIGHT
                // otherwise. This runs only when the holder is created, so existing holders keep
                // the side chosen then.
                setAttributionPosition(
                        when {
                            AdManager.shouldShowAds() -> StaticMapView.Alignment.LEFT
                            else -> StaticMapView.Alignment.RIGHT
                        }
                )

                if (listener != null) {
                    setOnClickListener(this@MapViewHolder)
                    setAttributionClickListener(this@MapViewHolder)
                }
            }
        }

        override fun onClick(view: View) {
            listener?.let {
                // The item!! expression only asserts that a map was bound. It throws
                // NullPointerException if the row is tapped before bindItem, and
                // onStaticMapClicked receives no arguments.
                item!!
                (it as ListListener).onStaticMapClicked()
            }
        }

        override fun onAttributionClick(
                map: StaticMapData,
                attributions: List<Attribution>
        ) {
            // The map and attribution list come from StaticMapView and are passed on unchanged to
            // onLoaded.
            listener?.let {
                (it as ListListener).onLoaded(map, attributions)
            }
        }

    }

}
