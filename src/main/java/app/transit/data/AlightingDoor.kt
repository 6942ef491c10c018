package app.transit.data

import android.os.Parcelable

/**
 * Where to stand on a transit leg to alight by the right door: the car by number (carNumber, with
 * carCount beside it when known) or else by its position in the train ("front", "middle", "back");
 * type "transfer" marks advice for the next connection rather than for the exit.
 */
interface AlightingDoor : Parcelable {
    /**
     * carNumber counts from 1; VehiclePositionDiagram subtracts one from it.
     */
    val carNumber: Int?
    val carCount: Int?
    val carPosition: String?
    val type: String?
}
