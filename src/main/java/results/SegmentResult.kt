package results

import geometry.EncodedGeometry
import app.transit.data.Route
import app.transit.data.RouteBadge
import app.transit.data.ServiceAlert

class SegmentResult(
  val segment: Route.Segment,
  val grid: Array<Array<RouteBadge>>?,
  val alerts: Array<ServiceAlert>,
  val index: Int,
  val flag: Boolean?,
  val extra: List<Any?>?,
  val geometry: EncodedGeometry?,
  val count: Int,
  val zoom: Float,
) : Result(code = 0) {
  /**
   * -1 is the starting value until progress is set.
   */
  var progress: Float = -1F
}
