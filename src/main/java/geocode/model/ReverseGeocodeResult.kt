package geocode.model

import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

/**
 * The place found at a coordinate, with the notice to show beside it (an API or network failure,
 * or no address there), as GeocodeService.reverseGeocode returns it to the map search screen.
 */
data class ReverseGeocodeResult(val place: GeoPlace, val notice: Notice?)
