package location

/**
 * Told when the device's position (GeoPoint.CURRENT_LOCATION) has moved; the screens that sort by
 * distance re-sort then.
 */
interface LocationListener {
    fun onLocationChanged()
}
