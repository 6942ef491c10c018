package maptype

import android.view.View

/**
 * Switches the map to the row's map type ("streets" or "mapsforge").
 */
class NamedMapStateClickListener(val selector: MapTypeSelector, val state: NamedMapState) : View.OnClickListener {
    override fun onClick(view: View) {
        // The row's own key picks the map type, so each named row switches to its own.
        selector.selectMapType(state.key)
    }
}
