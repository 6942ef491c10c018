/*
 * Successful result with code zero, holding departures, data, realtime metadata and a count.
 */
package results

import app.transit.simple.RealtimeInfo
import app.transit.data.Departure

class RouteResult(
  val routes: List<Departure>?,
  val data: List<Any?>?,
  val meta: RealtimeInfo?,
  val count: Int,
) : Result(code = 0)
