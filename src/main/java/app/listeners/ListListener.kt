/*
 * Callback for a loaded static map with its attributions, and for taps on that map.
 */
package app.listeners

import app.staticmap.StaticMapData
import maps.Attribution

interface ListListener {
    fun onLoaded(attributions: StaticMapData?, additionalAttributions: List<Attribution?>?)
    fun onStaticMapClicked()
}
