package app.transit.data

import android.os.Parcelable
import app.feed.ids.Schedule
import app.transit.types.Direction
import app.transit.types.PickupMode
import transit.model.Place
import transit.model.RouteLine
import transit.model.Stop

/**
 * A trip segment built from RouteSteps; firstLeg and lastLeg may be null.
 */
interface RouteSegment : Parcelable {
  val bounds: DoubleArray
  val pathPoints: DoubleArray
  val legs: Array<out RouteStep>
  val firstLeg: RouteStep?
  val lastLeg: RouteStep?
  val transferCount: Int
  val distance: Long
  val startTime: Long
  val endTime: Long
  val durationMillis: Long
  val isWalkOnly: Boolean
  fun getPlace(placeIndex: Int): Place?

  /** The latitudes of the shape, from the latitude, longitude pairs of [pathPoints]; null without a shape. */
  val shapeLatitudes: DoubleArray?
    get() = pathPoints.takeIf { it.isNotEmpty() }?.let { p -> DoubleArray(p.size / 2) { p[it * 2] } }

  /** The longitudes of the shape, in step with [shapeLatitudes]; null without a shape. */
  val shapeLongitudes: DoubleArray?
    get() = pathPoints.takeIf { it.isNotEmpty() }?.let { p -> DoubleArray(p.size / 2) { p[it * 2 + 1] } }
  fun getStop(stopIndex: Int): Stop?

  interface RouteLegSegment : RouteSegment {
    val carLayoutHolder: CarLayoutHolder?
    val stopInfo: AlightingDoor?
    val routeLine: RouteLine
    val isPhoneArrangement: Boolean
    val schedule: Schedule?
    val alerts: Alerts?
    val secondaryFlag: Boolean?
    val optionalFlag: Boolean?

    object ItineraryHelper {
      // True when any leg has to be arranged by phone
      @JvmStatic
      fun hasPhoneArrangement(segment: RouteLegSegment): Boolean {
        // One matching leg is enough, by pickup mode or by direction; an empty legs array gives
        // false.
        return segment.legs.any { leg ->
          leg.mode == PickupMode.ARRANGE_BY_PHONE || leg.arrangement == Direction.ARRANGE_BY_PHONE
        }
      }
    }
  }
  /**
   * Adds no members and only marks the segment type.
   */
  interface WalkSegment : RouteSegment
}
