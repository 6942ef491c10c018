package app.transit.data

import android.os.Parcelable
import app.feed.ids.Schedule
import app.transit.types.PickupMode
import transit.model.RouteLine
import transit.model.Stop

interface Departure : Parcelable {
  val displayName: String
  val stop: Stop
  val routeLine: RouteLine
  val departureTime: Long
  val schedule: Schedule
  val isRoundTrip: Boolean
  /**
   * accessibilityFlag and wheelchairOverride are nullable, so null is a third state besides true
   * and false.
   */
  val accessibilityFlag: Boolean?
  val note: String
  val mode: PickupMode
  val startMillis: Long
  val endMillis: Long
  val isWheelchairAccessible: Boolean
  val wheelchairOverride: Boolean?
}
