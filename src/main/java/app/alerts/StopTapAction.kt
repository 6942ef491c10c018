/*
 * Pairs a callback with one alert; invoking it passes that alert on.
 */
package app.alerts

import app.transit.data.ServiceAlert

/**
 * Calls [onStop] with [serviceAlert].
 */
class StopTapAction(
            val onStop: (ServiceAlert) -> Unit, val serviceAlert: ServiceAlert
            ) : () -> Unit {
    override fun invoke() {
        onStop(serviceAlert)
    }
}
