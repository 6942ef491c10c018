/*
 * Waits 250 milliseconds, animates the list to the given item, then sets the running flag to true.
 */
package app.dropdown

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedRefreshTask(
    private val listState: LazyListState,
    private val index: Int,
    private val runningState: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        delay(250)
        listState.animateScrollToItem(index)
        runningState.value = true
    }
}
