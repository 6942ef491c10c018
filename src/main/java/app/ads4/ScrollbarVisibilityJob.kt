/*
 * Applies a show or hide request to the scrollbar visibility state and records the time from
 * SystemClock.elapsedRealtime. A hide request while the scrollbar is already hidden changes
 * nothing, including the timestamp.
 */
package app.ads4

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class ScrollbarVisibilityJob(
    private val show: Boolean,
    private val scrollbarVisible: MutableState<Boolean>,
    private val interactionTimer: MutableLongState
) {
    fun run() {
        val showScrollbars = scrollbarVisible.value
        if (showScrollbars || show) {
            interactionTimer.longValue = SystemClock.elapsedRealtime()
            scrollbarVisible.value = show
        }
    }
}
