/*
 * A no-argument handler that gives its stored TicketingLocation to a callback typed to take any
 * Place.
 */
package app.ui.mobilitystations

import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation
import transit.model.Place

class TicketingLocationPlaceSelectAction(val onClick: (Place) -> Unit, val ticketingLocation: TicketingLocation) : () -> Unit {
    override fun invoke() {
        onClick(ticketingLocation)
    }
}
