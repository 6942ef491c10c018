package locationstatus

import compass.Listener

/**
 * Registered beside a LocationListener with the compass registry (LocationProvider.secondRepository),
 * which calls it on each new heading; the list screens keep their order on a heading change.
 */
interface LocationStatusListener : Listener {
    fun onLocationStatusChanged()

    /**
     * Maps the compass registry's onEvent onto onLocationStatusChanged; implementers override only
     * that.
     */
    override fun onEvent() = onLocationStatusChanged()
}
