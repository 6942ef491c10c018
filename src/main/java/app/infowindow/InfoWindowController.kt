package app.infowindow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Geometry
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import hu.torsalor.menetrend.R

/**
 * The one info window of a map: a view drawn into a bitmap and shown by the symbol layer
 * "common-info-window" above a point. Drawing it into the style (rather than laying a view over
 * the MapView) keeps it glued to the point while the camera moves; CommonMapFragment.onMapClick
 * finds taps on it by querying that layer and passes them to [current]'s listener.
 *
 * One controller lives per loaded style; showing a window replaces the one before.
 */
class InfoWindowController(
    private val fragment: Fragment,
    @JvmField val mapView: MapView,
    private val map: MapboxMap,
    private val style: Style,
) {
    /** The window on screen, or null once hidden. */
    @JvmField
    var current: InfoWindowHandle? = null

    /**
     * Created by the first render after each hide. It is kept while the same window moves, so only
     * its GeoJSON changes.
     */
    private var source: GeoJsonSource? = null

    /** Shows the view [content] builds (given the map view as parent) above [position]. */
    fun show(
        position: Geometry,
        clickListener: InfoWindowListener?,
        options: InfoWindowOptions,
        content: (ViewGroup) -> View,
    ): InfoWindowHandle {
        // The previous window's layer, source and image go first, so the new one is built fresh
        // with its own options.
        hide()
        val handle = InfoWindowHandle(this, clickListener, options, position, content)
        current = handle
        render(handle)
        return handle
    }

    /** Shows a plain window with a title and, when there is one, a subtitle. */
    fun show(
        position: Geometry,
        title: String?,
        subtitle: String?,
        listener: InfoWindowListener?,
        options: InfoWindowOptions,
    ): InfoWindowHandle = show(position, listener, options) { parent ->
        LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_station, parent, false).also {
            it.findViewById<TextView>(R.id.title)?.text = title
            it.findViewById<TextView>(R.id.subtitle)?.apply {
                text = subtitle
                visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            it.findViewById<View>(R.id.routes)?.visibility = View.GONE
        }
    }

    /** Removes the window, if any, from the map. */
    fun hide() {
        // Cleared before the style check, so a later render or close of the old handle does
        // nothing even when the style is gone.
        current = null
        // A style already replaced or torn down has nothing left to remove.
        if (!style.isFullyLoaded) return
        style.removeLayer(LAYER_ID)
        style.removeSource(LAYER_ID)
        style.removeImage(LAYER_ID)
        source = null
    }

    internal fun render(handle: InfoWindowHandle) {
        // A handle that was replaced or closed no longer draws. Neither does one whose style is
        // not loaded.
        if (current !== handle || !style.isFullyLoaded) return
        val view = handle.content(mapView)
        // At most the map's width, any height. For example, on a 1080 px wide map a long title
        // wraps at 1080 px.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(mapView.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // A view measuring 0 in either direction still gets a 1 x 1 bitmap, since createBitmap
        // rejects zero sizes.
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth.coerceAtLeast(1),
            view.measuredHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        // Added under the same id on every render, so new content replaces the old image without
        // touching the layer.
        style.addImage(LAYER_ID, bitmap)

        val feature = Feature.fromGeometry(handle.position)
        val source = source
        // While the window stays shown only its point moves; the layer keeps the options it was
        // first built with.
        if (source != null) {
            source.setGeoJson(feature)
            return
        }
        this.source = GeoJsonSource(LAYER_ID, feature).also(style::addSource)
        // Layer, source and image all share LAYER_ID. The bottom anchor puts the window's lower
        // edge on the point.
        style.addLayer(SymbolLayer(LAYER_ID, LAYER_ID).withProperties(
            PropertyFactory.iconImage(LAYER_ID),
            PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
            // The offset (dp) lifts the window clear of the marker it belongs to.
            PropertyFactory.iconOffset(arrayOf(0f, -handle.options.offset)),
            PropertyFactory.iconAllowOverlap(handle.options.allowOverlap),
            PropertyFactory.iconIgnorePlacement(handle.options.allowOverlap),
        ))
    }

    companion object {
        /** Layer, source and image id; onMapClick queries the layer by this name. */
        const val LAYER_ID = "common-info-window"
    }
}

/** A shown window; its content and position can follow a moving subject until it is closed. */
class InfoWindowHandle internal constructor(
    private val controller: InfoWindowController,
    @JvmField val listener: InfoWindowListener?,
    internal val options: InfoWindowOptions,
    internal var position: Geometry,
    internal var content: (ViewGroup) -> View,
) {
    /**
     * Redraws at once if this window is still shown; otherwise the new content is only stored.
     */
    fun setContent(content: (ViewGroup) -> View) {
        this.content = content
        controller.render(this)
    }

    fun setLocation(position: Geometry) {
        this.position = position
        controller.render(this)
    }

    /** Closes this window; one shown since is left alone. */
    fun close() {
        // A stale handle closing later must not remove the window that replaced it.
        if (controller.current === this) controller.hide()
    }
}

/** Told of a tap on the window. */
interface InfoWindowListener {
    fun onClick()
}

/**
 * [offset]: how far (dp) above its point the window stands, the height of the marker under it.
 * [allowOverlap]: the window is drawn over other symbols instead of giving way to them.
 */
data class InfoWindowOptions(val offset: Float, val allowOverlap: Boolean)
