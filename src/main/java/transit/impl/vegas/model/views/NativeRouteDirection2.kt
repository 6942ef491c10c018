/*
 * Presents a direction's id, destination, lines and merged stops as RouteDirection2; the source
 * and flags arguments are exposed by no member.
 */
package transit.impl.vegas.model.views

import androidx.annotation.Keep
import transit.impl.vegas.model.NativeRouteLine
import transit.model.views.RouteDirection2

class NativeRouteDirection2 @Keep constructor(
    override val id: Int,
    source: String,
    override val destination: String,
    private val flags: Int,
    override val lines: Array<NativeRouteLine>,
    override val mergedStops: Array<NativeRouteStop>,
) : RouteDirection2
