package results

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import filters.FilterOptionsError
import transit.model.Place

/**
 * State of a result list screen that loads in the background: whether it is loading, showing its
 * content or an error, and which result is selected and expanded. Compose states, so the screen
 * follows every change.
 */
class ResultsController {

    /** True from startLoading until showContent or showError. */
    val loading: MutableState<Boolean> = mutableStateOf(false)

    /** The error shown instead of the results; null while there is none. */
    val error: MutableState<FilterOptionsError?> = mutableStateOf(null)

    /** True while a pull-to-refresh is running. */
    val refreshing: MutableState<Boolean> = mutableStateOf(false)

    /** The result picked in the list, null for none. */
    val selection: MutableState<Place?> = mutableStateOf(null)

    /** Whether the picked result is shown expanded. */
    val expanded: MutableState<Boolean> = mutableStateOf(false)

    /**
     * True from showContent until showError. A refresh leaves it set, so the screen keeps the
     * list (with its pull-to-refresh spinner) on screen while it reloads.
     */
    val loaded: MutableState<Boolean> = mutableStateOf(false)

    /** Whether the list takes part in the screen (false hides it while its data is replaced). */
    val active: MutableState<Boolean> = mutableStateOf(true)

    /** [refresh] marks a pull-to-refresh, which the list shows by its own spinner. */
    fun startLoading(refresh: Boolean) {
        // The error stays set while loading; only showContent clears it.
        loading.value = true
        // A plain load sets this false, ending any spinner left from an earlier refresh.
        refreshing.value = refresh
    }

    fun showContent() {
        loading.value = false
        refreshing.value = false
        error.value = null
        // Shows the list again if setActive(false) hid it while its data was replaced.
        active.value = true
        loaded.value = true
    }

    fun showError(error: FilterOptionsError) {
        loading.value = false
        this.error.value = error
        // Unlike a refresh, an error clears loaded, so the list is no longer kept on screen.
        loaded.value = false
    }

    fun isLoaded(): Boolean = loaded.value

    fun isLoading(): Boolean = loading.value

    fun setActive(active: Boolean) {
        this.active.value = active
    }
}
