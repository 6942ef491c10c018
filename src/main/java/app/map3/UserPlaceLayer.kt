/*
 * Draws at most one user-chosen place as a marker and shows a popup with its name and description.
 * onAttach adds the source, the marker image and a symbol layer, then updateSource writes either a
 * single feature or an empty collection. setPlace stores the place and rewrites the source
 * whenever the layer is attached. The popup comes from a tap, from focus, or from setPlace
 * reopening it for a new place while one is open.
 */
package app.map3

import analytics.Analytics
import android.graphics.BitmapFactory
import app.map.RouteMapFragment
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import geo.PlaceUtils
import app.infowindow.InfoWindowHandle
import app.infowindow.InfoWindowListener
import app.infowindow.InfoWindowOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import transit.model.Place
import hu.torsalor.menetrend.R
import kotlin.math.floor

class UserPlaceLayer(controller: RouteMapFragment) : MapLayer(controller) {
    var source: GeoJsonSource? = null
    var popup: InfoWindowHandle? = null

    /**
     * Kept while detached, so the updateSource call in onAttach draws it again.
     */
    private var place: Place? = null

    override fun getTrackedIds(): List<String> =
        listOf("x-layer-user-place")

    override fun onAttach(attachInfo: AttachInfo) {
        val source = GeoJsonSource("x-data-user-place")
        attachInfo.style.addSource(source)
        this.source = source

        attachInfo.style.addImage(
            "place-marker",
            BitmapFactory.decodeResource(attachInfo.context.resources, R.drawable.map_marker)
        )

        val layer = SymbolLayer("x-layer-user-place", "x-data-user-place")

        // Only features with "v" equal to 1 are drawn. A place that fails PlaceUtils.isValid still
        // gets a feature, but with 0, so it stays hidden.
        layer.setFilter(
            Expression.eq(
                Expression.get("v"),
                Expression.literal(1)
            )
        )
        layer.setProperties(
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
            PropertyFactory.textAllowOverlap(true),
            PropertyFactory.textIgnorePlacement(true),
            PropertyFactory.iconImage("place-marker"),
            PropertyFactory.iconAnchor("bottom")
        )

        attachInfo.style.addLayer(layer)
        updateSource()
    }

    override fun handleTap(feature: Feature): Boolean {
        Analytics.logUiInteraction("marker_click", "other")
        val title = feature.getStringProperty("name")
        val subtitle = feature.getStringProperty("description")
        // The title and subtitle come from the tapped feature's properties, not from the place
        // field. Without a map controller, popup becomes null.
        popup = controller.getMapController()?.show(
            feature.geometry()!!,
            title,
            subtitle,
            object : InfoWindowListener {
                override fun onClick() {
                    Analytics.onInfoWindowClick("other")
                }
            },
            InfoWindowOptions(38f, true)
        )
        return true
    }

    override fun ownsFeature(feature: Feature): Boolean {
        // Only this layer's own feature, tagged with its marker value, is owned by it.
        return feature.getStringProperty("magic") == "c54w2z"
    }

    override fun onDetach(attachInfo: AttachInfo) {
        // Removal happens only on a fully loaded style; the references are cleared either way. The
        // marker image is not removed here.
        if (attachInfo.style.isFullyLoaded) {
            attachInfo.style.removeLayer("x-layer-user-place")
            attachInfo.style.removeSource("x-data-user-place")
        }
        source = null
        popup = null
    }

    fun updateSource() {
        // Until attached, the place is only stored; onAttach draws it.
        if (!isAttached) {
            return
        }
        val source = source ?: return

        val place = place
        if (place != null) {
            // The feature gets no id. "description" is added only when the place has one.
            val jsonProperties = JsonObject().apply {
                add("magic", JsonPrimitive("c54w2z"))
                add("v", JsonPrimitive(if (PlaceUtils.isValid(place)) 1 else 0))
                add("name", JsonPrimitive(place.name))
                if (place.description != null) {
                    add("description", JsonPrimitive(place.description))
                }
            }
            source.setGeoJson(
                Feature.fromGeometry(
                    Point.fromLngLat(place.longitude, place.latitude),
                    jsonProperties
                )
            )
        } else {
            // Clearing to an empty collection removes the marker without removing the source.
            source.setGeoJson(FeatureCollection.fromFeatures(emptyList<Feature>()))
        }
    }

    fun setPlace(place: Place?) {
        this.place = place
        if (isAttached) {
            updateSource()
        }
        if (place != null) {
            // A popup is reopened for the new place only if one was already open.
            if (popup != null) {
                showPopup()
            }
        } else {
            popup?.close()
            popup = null
        }
    }

    /**
     * Moves the map to the place, as close in as the Google map screen does (the current zoom
     * level, kept within 16 to 18), and opens its popup. A place whose location is not known
     * (PlaceUtils) is not drawn, so the map stays where it is and only the popup opens.
     */
    fun focus() {
        val attachInfo = attachment ?: return
        val place = place ?: return
        if (PlaceUtils.isValid(place)) {
            // Example: zoom 14.7 floors to 14 and is raised to 16; 17.9 gives 17; 19.3 floors to
            // 19 and is capped at 18.
            val zoom = floor(attachInfo.map.cameraPosition.zoom).coerceIn(16.0, 18.0)
            attachInfo.map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(place.latitude, place.longitude), zoom))
        }
        showPopup()
    }

    fun showPopup() {
        val place = place ?: return
        // It uses no click listener, and the same options as handleTap, so both popups look alike.
        popup = controller.getMapController()?.show(
            Point.fromLngLat(place.longitude, place.latitude),
            place.name,
            place.description,
            null,
            InfoWindowOptions(38f, true)
        )
    }
}
