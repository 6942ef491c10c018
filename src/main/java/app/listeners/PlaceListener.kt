/*
 * Callback for taps and long taps on a Place; long taps return a Boolean.
 */
package app.listeners

import transit.model.Place

interface PlaceListener {
    fun onPlaceClick(place: Place)
    fun onPlaceLongClick(place: Place): Boolean
}
