package app.transit.data

import android.os.Parcelable
import app.feed.ids.Schedule
import app.transit.types.PickupMode
import transit.model.RouteLine
import transit.model.Stop

interface Departure : Parcelable {
  val line: RouteLine
  val stop: Stop
  val arrivalTime: Long
  val departureTime: Long
  val schedule: Schedule?
  val headsign: String?
  /**
   * cancelled is nullable, so null (the source does not tell) is a third state besides true
   * and false.
   */
  val cancelled: Boolean?
  val sortKey: Long
  val isWheelchairAccessible: Boolean

  /** The time the vehicle leaves, realtime where known; epoch seconds, like scheduledTime. */
  val actualTime: Long
  /** The timetable's departure time, in epoch seconds; actualTime minus it is the delay. */
  val scheduledTime: Long
  /** Whether actualTime comes from a realtime prediction. */
  val isRealtime: Boolean
  /** Whether and how passengers may board here; NO_PICKUP rows are drawn as drop-off only. */
  val pickup: PickupMode
  /** The two optional trip marks the departure row shows as icons; null counts as not set. */
  val firstFlag: Boolean?
  val secondFlag: Boolean?
}
