package loading

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Whether a screen's data is still loading, loaded, or failed; Compose states, so the screen
 * redraws on each change. A new state starts out loading, as its screen has nothing to show yet.
 */
class LoadingState {

    val loading: MutableState<Boolean> = mutableStateOf(true)

    /** Set with [setErrors], while nothing loaded can be shown in place of the error. */
    val hasErrors: MutableState<Boolean> = mutableStateOf(false)

    /** The error the screen shows instead of its content; its type is the screen's own. */
    val error: MutableState<Any?> = mutableStateOf(null)

    val isLoading: Boolean
        get() = loading.value

    /**
     * False both while loading and after a failure; a new state is not loaded until markDone.
     */
    val isLoaded: Boolean
        get() = !loading.value && !hasErrors.value

    /**
     * Changes only the loading flag; an earlier error stays until markDone or setErrors.
     */
    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    /**
     * Clears any earlier error, so a successful retry hides the error screen.
     */
    fun markDone() {
        loading.value = false
        hasErrors.value = false
        error.value = null
    }

    fun setErrors(error: Any) {
        loading.value = false
        hasErrors.value = true
        this.error.value = error
    }
}
