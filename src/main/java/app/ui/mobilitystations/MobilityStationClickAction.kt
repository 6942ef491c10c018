/*
 * A no-argument click handler that calls onClick with the MobilityStation bound at construction.
 */
package app.ui.mobilitystations

import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

class MobilityStationClickAction(val onClick: (MobilityStation) -> Unit, val mobilityStation: MobilityStation) : () -> Unit {
    override fun invoke() {
        onClick(mobilityStation)
    }
}
