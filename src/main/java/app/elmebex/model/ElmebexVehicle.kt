/*
 * Describes one vehicle's position, identity and state for the Vehicle interface and formats known
 * license plate shapes for display. It defines value equality by hand over every constructor
 * property. equals, hashCode and toString cover the same fields, so adding a property means
 * updating all three.
 */
package app.elmebex.model

import transit.model.Location
import app.transit.data.Route as RouteInfo
import app.transit.data.Vehicle
import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.VehicleId
import java.util.regex.Pattern

class ElmebexVehicle(
    override val id: VehicleId,
    override val location: Location?,
    override val bearing: Double,
    override val licensePlate: String?,
    override val model: String?,
    override val label: String?,
    override val route: RouteInfo?,
    override val lastUpdateTime: Long,
    override val routeId: RouteId?,
    override val tripId: Schedule?,
    val isDeviated: Boolean,
    val isCongested: Boolean,
    val isAtStop: Boolean,
    override val delay: Int?,
    override val wheelchairAccessible: Boolean?,
): Vehicle {
    /**
     * A NaN bearing marks a missing bearing.
     */
    override val hasBearing: Boolean get() = !bearing.isNaN()

    /**
     * A plate of three letters then three digits becomes "ABC-123". Four letters then three digits
     * becomes "AB", a narrow no-break space, then "CD-123". Any other value, including lowercase,
     * is returned unchanged, and null stays null. The patterns are compiled on every read.
     */
    override val formattedLicensePlate: String? get() = licensePlate?.takeIf {
        Pattern.compile("[A-Z][A-Z][A-Z][0-9][0-9][0-9]").matcher(it).matches()
    }?.let { "${it.substring(0, 3)}-${it.substring(3)}" } ?: licensePlate?.takeIf {
        Pattern.compile("[A-Z][A-Z][A-Z][A-Z][0-9][0-9][0-9]").matcher(it).matches()
    }?.let { "${it.substring(0, 2)}\u202f${it.substring(2, 4)}-${it.substring(4)}" } ?: licensePlate

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another ElmebexVehicle can be equal, never another Vehicle type.
        if (other !is ElmebexVehicle) return false

        if (id != other.id) return false
        if (location != other.location) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0. This matches
        // Double.hashCode below, so equal vehicles hash equally.
        if (bearing.compareTo(other.bearing) != 0) return false
        if (licensePlate != other.licensePlate) return false
        if (model != other.model) return false
        if (label != other.label) return false
        if (route != other.route) return false
        if (lastUpdateTime != other.lastUpdateTime) return false
        if (routeId != other.routeId) return false
        if (tripId != other.tripId) return false
        if (isDeviated != other.isDeviated) return false
        if (isCongested != other.isCongested) return false
        if (isAtStop != other.isAtStop) return false
        if (delay != other.delay) return false
        if (wheelchairAccessible != other.wheelchairAccessible) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold, and each null field adds 0.
        var result = id.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + bearing.hashCode()
        result = 31 * result + (licensePlate?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        result = 31 * result + lastUpdateTime.hashCode()
        result = 31 * result + (routeId?.hashCode() ?: 0)
        result = 31 * result + (tripId?.hashCode() ?: 0)
        result = 31 * result + isDeviated.hashCode()
        result = 31 * result + isCongested.hashCode()
        result = 31 * result + isAtStop.hashCode()
        result = 31 * result + (delay?.hashCode() ?: 0)
        result = 31 * result + (wheelchairAccessible?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "ElmebexVehicle(id=${id}, location=${location}, bearing=${bearing}, licensePlate=${licensePlate}, model=${model}, label=${label}, route=${route}, lastUpdateTime=${lastUpdateTime}, routeId=${routeId}, tripId=${tripId}, isDeviated=${isDeviated}, isCongested=${isCongested}, isAtStop=${isAtStop}, delay=${delay}, wheelchairAccessible=${wheelchairAccessible})"
}
