package livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Compose state that follows this LiveData while the composition's lifecycle owner is started,
 * as androidx.compose.runtime:runtime-livedata's observeAsState does (that artifact is not served
 * here). Until the LiveData has a value the state holds [initial].
 */
@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the LiveData, so a different LiveData gets a fresh state. The unchecked cast holds
    // because value is a T once isInitialized.
    val state = remember(this) {
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(if (isInitialized) value as T else initial)
    }
    // Re-subscribes when the LiveData or lifecycle owner changes; onDispose removes the observer,
    // so an old owner never keeps feeding the state.
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
