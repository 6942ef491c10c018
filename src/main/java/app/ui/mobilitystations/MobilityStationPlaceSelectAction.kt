/*
 * A no-argument handler that gives its stored MobilityStation to a callback typed to take any
 * Place.
 */
package app.ui.mobilitystations

import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import transit.model.Place

class MobilityStationPlaceSelectAction(val onClick: (Place) -> Unit, val mobilityStation: MobilityStation) : () -> Unit {
    override fun invoke() {
        onClick(mobilityStation)
    }
}
