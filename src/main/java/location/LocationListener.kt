package location

import app.imagegallery.events.ImageLoadListener

/**
 * Told when the device's position (GeoPoint.CURRENT_LOCATION) has moved; the screens that sort by
 * distance re-sort then. The location repository (LocationProvider.firstRepository) tells its
 * listeners through ImageLoadListener, so a LocationListener registers there as one.
 */
interface LocationListener : ImageLoadListener {
    fun onLocationChanged()

    /**
     * Maps the repository's callback onto onLocationChanged; implementers override only
     * onLocationChanged.
     */
    override fun onImageLoaded() = onLocationChanged()
}
