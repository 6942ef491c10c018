/*
 * Callback delivering each ServiceAlert update.
 */
package app.listeners

import app.transit.data.ServiceAlert

interface ServiceListener {
    fun onUpdate(serviceAlert: ServiceAlert)
}
