package app.map3

import android.content.Context
import app.map.RouteMapFragment
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

/**
 * A class for map layer implementation. The lifecycle:
 * - attach to a map (the controller is available all the time)
 * - once the map object is present, `start` this layer
 * - finally, `stop` this layer and `detach` it
 */
abstract class MapLayer(
    val controller: RouteMapFragment
) : MapboxMap.OnCameraMoveListener {

    var attachment: AttachInfo? = null
    var started: Boolean = false

    val isAttached: Boolean
        get() = attachment != null

    abstract fun onAttach(attachInfo: AttachInfo)

    abstract fun onDetach(attachInfo: AttachInfo)

    open fun onStart(attachInfo: AttachInfo) {
    }

    open fun onStop(attachInfo: AttachInfo) {
    }

    open fun onCameraUpdate(attachInfo: AttachInfo) {
    }

    /**
     * Called by the controller after it changed this layer's inputs (visibility, selected ids): the
     * layer renders again if they differ from its last render.
     */
    open fun refresh() {
    }

    // refreshes the stored camera position and visible bounds, then notifies the layer
    final override fun onCameraMove() {
        val attachInfo = attachment ?: return
        if (!started) return
        val map = attachInfo.map
        // camera is not updated while stopped, so start() can detect a camera change made
        // while stopped.
        attachInfo.camera = map.cameraPosition
        attachInfo.visibleBounds = map.projection.visibleRegion.latLngBounds
        onCameraUpdate(attachInfo)
    }

    open fun handleTap(feature: Feature): Boolean {
        return false
    }

    open fun ownsFeature(feature: Feature): Boolean {
        return false
    }

    open fun getTrackedIds(): List<String> {
        return emptyList()
    }

    /**
     * Stores the map, its style and its current camera and listens to the camera; the controller
     * runs onAttach with the stored attachment next.
     */
    fun attach(context: Context, mapView: MapView, mapboxMap: MapboxMap, style: Style) {
        attachment = AttachInfo(context, mapView, mapboxMap, style, mapboxMap.cameraPosition, mapboxMap.projection.visibleRegion.latLngBounds)
        mapboxMap.addOnCameraMoveListener(this)
    }

    /**
     * Unregisters the camera listener before onDetach, then ends its pending load through
     * disable().
     */
    fun detach() {
        // detach, start and stop all throw if no map is attached.
        if (!isAttached) throw AssertionError("Not attached to a map")
        val attachInfo = attachment
        attachInfo!!.map.removeOnCameraMoveListener(this)
        onDetach(attachInfo)
        attachment = null
        disable()
    }

    fun start() {
        if (!isAttached) throw AssertionError("Not attached to a map")
        val attachInfo = attachment!!
        started = true
        onStart(attachInfo)
        // Runs a camera update right away if the camera moved since the last stored position.
        if (attachInfo.map.cameraPosition != attachInfo.camera) {
            onCameraMove()
        }
    }

    fun stop() {
        if (!isAttached) throw AssertionError("Not attached to a map")
        val attachInfo = attachment!!
        onStop(attachInfo)
        started = false
    }

    /**
     * Idempotent; turning this on counts a pending load on the controller, and disable() ends it.
     */
    fun enable() {
        if (enabled) return
        enabled = true
        controller.setLoading(true)
    }

    fun disable() {
        if (!enabled) return
        enabled = false
        controller.setLoading(false)
    }

    class AttachInfo(
        val context: Context,
        mapView: MapView,
        val map: MapboxMap,
        val style: Style,
        var camera: CameraPosition,
        var visibleBounds: LatLngBounds
    )

    var enabled: Boolean = false
}
