/*
 * Place that also lists the stop ids it covers.
 */
package app.transit.data

import app.feed.ids.StopId
import transit.model.Place

interface Item : Place {
    val stopIds: List<StopId>
}
