package app.map.layers

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import hu.torsalor.menetrend.R

/**
 * The stops layer's marker images. The stops the screen was opened for get the large images, the
 * other stops shown from zoom 15 the small ones; a stop with an orientation gets the image that the
 * marker turns to it, one without it the dot. Stations below zoom 15 share the station marker.
 */
object MarkerIcons {

    /**
     * Each call makes a new descriptor. BitmapDescriptorFactory needs the Maps SDK initialised
     * before any of these run.
     */
    fun clusterIcon(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_station)

    fun detailedStopIcon(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_stop)

    fun plainStopIcon(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_stop_dot)

    fun directionalStopIcon(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_large_stop)

    fun undirectedStopIcon(): BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_large_stop_dot)
}
