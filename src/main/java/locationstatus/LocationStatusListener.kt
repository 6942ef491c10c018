package locationstatus

/**
 * Told when location access changes (permission granted or revoked, provider switched on or off).
 */
interface LocationStatusListener {
    fun onLocationStatusChanged()
}
