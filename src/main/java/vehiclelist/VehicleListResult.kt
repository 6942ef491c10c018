package vehiclelist

import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem

/**
 * What the last vehicle list request left: the vehicles, and the error of that request if it
 * failed (then the vehicles are those of the last good answer).
 */
class VehicleListResult(val items: List<VehicleListItem>, val error: VehiclesError?)
