package vehiclelist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * One filter chip of the vehicle list. A Compose state, so the chip redraws when it is toggled.
 */
class FilterItem(selected: Boolean) {
    /**
     * A snapshot state, so each write recomposes whatever read it. A plain var would not redraw
     * the chip.
     */
    var selected: Boolean by mutableStateOf(selected)
}
