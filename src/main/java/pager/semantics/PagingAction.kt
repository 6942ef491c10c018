/*
 * Runs one of two actions chosen by mode, casting primary and secondary to the types that mode
 * needs, so arguments of other types end in ClassCastException.
 */
package pager.semantics

import Q.Z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.StateHolder

class PagingAction(
    val primary: Any?,
    val mode: Int,
    val secondary: Any?,
) : (() -> Any) {
    // Mode 0 pages forward when possible; any other mode resets the holder's state.
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val pagerState = primary as PagerState
                val scope = secondary as CoroutineScope
                // true is returned as soon as the coroutine is launched, before any animation
                // runs; false means nothing was started.
                val didScroll = if (pagerState.canScrollForward) {
                    scope.launch {
                        pagerState.performForwardPaging()
                    }
                    true
                } else {
                    false
                }

                return didScroll
            }

            else -> {
                (secondary as Z_2).d()
                (primary as StateHolder).state.value = StateHolder.State.Idle
                // In this mode secondary's d is called before the holder is set to Idle.
                return Unit
            }
        }
    }
}
