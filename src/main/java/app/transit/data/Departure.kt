package app.transit.data

import android.os.Parcelable
import app.feed.ids.Schedule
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
}
