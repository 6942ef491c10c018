package geocode.model

import hu.torsalor.menetrend.colibri.heimdall.model.Attribution
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

/**
 * The places found for a search text, with the source to credit and the notice to show (too short
 * a text, an API or network failure), as GeocodeService.forwardGeocode returns them.
 */
data class ForwardGeocodeResult(val places: List<GeoPlace>, val attribution: Attribution?, val notice: Notice?)
