/*
 * Successful result, code zero, with departures, points, labels and a total.
 */
package results

import app.transit.data.Departure

class SegmentsResult(
  val segments: List<Departure>?,
  val points: List<Any?>?,
  val labels: List<Any?>?,
  val total: Int,
) : Result(code = 0)
