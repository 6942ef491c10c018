/*
 * Successful result for one route leg segment, with badges, alerts, a vehicle and display values;
 * each field is exposed as a plain Java field.
 */
package results

import app.transit.data.RouteSegment
import app.transit.data.Vehicle
import app.elmebex.model.ElmebexVehicle
import app.transit.data.RouteBadge
import app.transit.data.ServiceAlert
import app.transit.simple.SimpleCustomField

class SegmentResult(
  @JvmField
  val segment: RouteSegment.RouteLegSegment,
  @JvmField
  val grid: Array<Array<RouteBadge>>?,
  @JvmField
  val alerts: Array<ServiceAlert>,
  @JvmField
  val index: Int,
  @JvmField
  val flag: Boolean?,
  @JvmField
  val extra: List<SimpleCustomField>?,
  @JvmField
  val geometry: ElmebexVehicle?,
  @JvmField
  val count: Int,
  @JvmField
  val zoom: Float,
) : Result(code = 0) {
  /**
   * Starts at -1 and can be changed after construction.
   */
  @JvmField
  var progress: Float = -1F
}
