package results

import app.transit.data.RouteSegment
import app.transit.data.Vehicle
import app.transit.data.RouteBadge
import app.transit.data.ServiceAlert

class SegmentResult(
  val segment: RouteSegment.RouteLegSegment,
  val grid: Array<Array<RouteBadge>>?,
  val alerts: Array<ServiceAlert>,
  val index: Int,
  val flag: Boolean?,
  val extra: List<Any?>?,
  val geometry: Vehicle?,
  val count: Int,
  val zoom: Float,
) : Result(code = 0) {
  /**
   * -1 is the starting value until progress is set.
   */
  var progress: Float = -1F
}
