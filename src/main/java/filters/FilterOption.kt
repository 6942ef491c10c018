package filters

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * One filter chip of the mobility stations screen. With no option enabled, every type is shown.
 * Selection and dimming are Compose states, so the chips redraw when a toggle changes them.
 */
class FilterOption(val type: FilterOptionType, enabled: Boolean) {

    /**
     * Writing this redraws every chip that reads enabled or isSelected. The constructor argument
     * only sets the first value. hasError is a plain field, so changing it redraws nothing.
     */
    var enabled: Boolean by mutableStateOf(enabled)

    /** The chip as FilterOptionItem draws it: selected is the same as enabled. */
    val isSelected: Boolean
        get() = enabled

    /** Set while another option is selected and this one is not. */
    val isDimmed: MutableState<Boolean> = mutableStateOf(false)

    /** Whether the chip takes taps; a dimmed chip still does. */
    val isEnabled: MutableState<Boolean> = mutableStateOf(true)

    /** Whether the chip shows the promoted marker before its type icon. */
    val isPromoted: MutableState<Boolean> = mutableStateOf(false)

    /** Set after each reload when the request behind this type failed. */
    var hasError: Boolean = false
}
