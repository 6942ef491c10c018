package results

import transit.Departure

class SegmentsResult(
  val segments: List<Departure>?,
  val points: List<Any?>?,
  val labels: List<Any?>?,
  val total: Int,
) : Result(code = 0)
