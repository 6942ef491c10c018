package app.transit.simple

import kotlinx.parcelize.Parcelize
import transit.model.Location

/**
 * A bare coordinate pair: y is the latitude and x the longitude (so `Location2(lat, lng)` reads in
 * the usual order), as the favorites store them and the nearest-stop lookups read them.
 */
@Parcelize
class Location2(@JvmField val y: Double, @JvmField val x: Double) : Location {

    override val latitude: Double
        get() = y

    override val longitude: Double
        get() = x

    /**
     * Only another Location2 with the same pair is equal, not another Location at the same point.
     */
    override fun equals(other: Any?): Boolean =
        other is Location2 && y == other.y && x == other.x

    override fun hashCode(): Int = 31 * y.hashCode() + x.hashCode()

    override fun toString(): String = "Location2(y=$y, x=$x)"
}
