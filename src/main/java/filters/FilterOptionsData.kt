package filters

import transit.model.Place

/**
 * What one source of the mobility stations screen (stops, bike stations, ticketing locations)
 * last loaded: its places, and the error of its last load if that failed. A failed refresh keeps
 * the places of the last good one.
 */
class FilterOptionsData(val places: List<Place>, val error: FilterOptionsError?)
