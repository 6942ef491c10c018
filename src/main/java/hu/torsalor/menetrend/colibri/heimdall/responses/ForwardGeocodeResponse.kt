/*
 * Holds a forward geocoding result: a required list of matched places, plus optional attribution
 * and notice objects.
 */
package hu.torsalor.menetrend.colibri.heimdall.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.heimdall.model.Attribution
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

@JsonClass(generateAdapter = true)
data class ForwardGeocodeResponse(
    val places: List<GeoPlace>,
    val attribution: Attribution?,
    val notice: Notice?
)
