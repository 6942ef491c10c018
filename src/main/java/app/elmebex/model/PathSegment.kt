package app.elmebex.model

import app.feed.ids.Schedule
import app.transit.data.Alerts
import app.transit.data.CarLayoutHolder
import app.transit.data.RouteSegment
import app.transit.data.RouteStep
import app.transit.data.StopInfo
import app.transit.data.AlightingDoor
import kotlinx.parcelize.Parcelize
import transit.model.RouteLine

/**
 * A leg of a trip that the online API answered: the online counterpart of NativePathSegment, with
 * the shape as separate latitude and longitude arrays (null when the API sent none). Times are in
 * milliseconds, the distance in metres.
 */
sealed class PathSegment : RouteSegment {
    abstract val boardTime: Long
    abstract val steps: Array<PathStep>
    abstract val latitudes: DoubleArray?
    abstract val longitudes: DoubleArray?

    override val legs: Array<RouteStep> get() = arrayOf(*steps)
    /**
     * Null for a segment without steps, as is lastLeg.
     */
    override val firstLeg: RouteStep? get() = steps.firstOrNull()
    override val lastLeg: RouteStep? get() = steps.lastOrNull()

    /** The number of steps, as NativePathSegment counts them. */
    override val transferCount: Int get() = steps.size
    /**
     * For example, a leg from 600000 to 1200000 ms lasts 600000 ms, or ten minutes.
     */
    override val durationMillis: Long get() = endTime - startTime
    /**
     * Decided by the subclass, not by any field.
     */
    override val isWalkOnly: Boolean get() = this is RouteSegment.WalkSegment

    /** The shape as latitude, longitude pairs; empty without one. */
    override val pathPoints: DoubleArray
        get() {
            // Both arrays are needed; if either is null the shape is empty.
            val lats = latitudes ?: return DoubleArray(0)
            val lons = longitudes ?: return DoubleArray(0)
            // Interleaved by index: latitudes [47.5, 47.6] and longitudes [19.0, 19.1] give [47.5,
            // 19.0, 47.6, 19.1]. The length follows latitudes, so longitudes must be at least as
            // long.
            return DoubleArray(lats.size * 2) { if (it % 2 == 0) lats[it / 2] else lons[it / 2] }
        }

    /** The shape's south, west, north and east edges; empty without a shape. */
    override val bounds: DoubleArray
        get() {
            // Empty arrays also give an empty result, as min() and max() throw on an empty array.
            val lats = latitudes?.takeIf { it.isNotEmpty() } ?: return DoubleArray(0)
            val lons = longitudes?.takeIf { it.isNotEmpty() } ?: return DoubleArray(0)
            // The minima and maxima are taken separately: latitudes [47.6, 47.5] and longitudes
            // [19.0, 19.1] give [47.5, 19.0, 47.6, 19.1].
            return doubleArrayOf(lats.min(), lons.min(), lats.max(), lons.max())
        }

    /**
     * The index counts steps; an index outside them throws.
     */
    override fun getPlace(placeIndex: Int) = steps[placeIndex].place
    override fun getStop(stopIndex: Int) = steps[stopIndex].stop

    /**
     * A ride on one trip. The API gives no alighting door ([stopInfo]) for a leg; [secondaryFlag] carries
     * whether the trip is wheelchair accessible, null when the API does not say.
     */
    @Parcelize
    class TransitSegment(
        override val startTime: Long,
        override val endTime: Long,
        override val boardTime: Long,
        override val distance: Long,
        override val steps: Array<PathStep>,
        override val latitudes: DoubleArray?,
        override val longitudes: DoubleArray?,
        override val routeLine: RouteLine,
        override val schedule: Schedule,
        override val stopInfo: AlightingDoor?,
        override val carLayoutHolder: CarLayoutHolder?,
        override val secondaryFlag: Boolean?,
        override val optionalFlag: Boolean?,
        override val alerts: Alerts?,
    ) : PathSegment(), RouteSegment.RouteLegSegment {
        /**
         * Worked out from the segment on every read, so it is not parcelled.
         */
        override val isPhoneArrangement: Boolean
            get() = RouteSegment.RouteLegSegment.ItineraryHelper.hasPhoneArrangement(this)
    }

    /** A walk between two places of a planned trip. */
    @Parcelize
    class WalkSegment(
        override val startTime: Long,
        override val endTime: Long,
        override val boardTime: Long,
        override val distance: Long,
        override val steps: Array<PathStep>,
        override val latitudes: DoubleArray?,
        override val longitudes: DoubleArray?,
    ) : PathSegment(), RouteSegment.WalkSegment
}
