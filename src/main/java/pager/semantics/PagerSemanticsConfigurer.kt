/*
 * Acts as a callback on a y_2 and calls its c twice, each time with a k key and an a_2 wrapping a
 * paging action over the same pagerState and scope. isRtl picks both the keys and the action
 * classes.
 */
package pager.semantics

import N0.a_2
import N0.k
import N0.y_2
import kotlinx.coroutines.CoroutineScope

class PagerSemanticsConfigurer(
    val isRtl: Boolean,
    val pagerState: PagerState,
    val scope: CoroutineScope,
) : ((y_2) -> Unit) {
    override fun invoke(config: y_2) {
        if (isRtl) {
            config.c(k.w, a_2(null, BackwardPageAction(pagerState, scope)))
            config.c(k.y, a_2(null, ForwardPageAction(pagerState, scope)))
        } else {
            // The 0 given to PagingAction selects its forward-paging mode.
            config.c(k.x, a_2(null, PageStepAction(pagerState, scope, 0)))
            config.c(k.z, a_2(null, PagingAction(pagerState, 0, scope)))
        }
    }
}
