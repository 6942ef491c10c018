package app.geo.parcel

import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * Provides a CameraPosition based on a given map.
 */
interface CameraPositionProvider {

    /**
     * Returns the CameraPosition for this implementation.
     */
    fun toCameraPosition(mapboxMap: MapboxMap): CameraPosition?
}
