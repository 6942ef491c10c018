/*
 * Groups a list of GeoPlace values with one Attribution and one Notice, all held in read-only
 * properties.
 */
package app.places2

import hu.torsalor.menetrend.colibri.heimdall.model.Attribution
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

class PlacesResponse(
    val places: List<GeoPlace>,
    val attribution: Attribution,
    val notice: Notice
)
