package pager.semantics

import androidx.compose.ui.semantics.AccessibilityAction
import N0.k
import androidx.compose.ui.semantics.SemanticsConfiguration
import kotlinx.coroutines.CoroutineScope

class PagerSemanticsConfigurer(
    val isRtl: Boolean,
    val pagerState: PagerState,
    val scope: CoroutineScope,
) : ((SemanticsConfiguration) -> Unit) {
    override fun invoke(config: SemanticsConfiguration) {
        // With isRtl, keys w and y get the backward and forward actions; otherwise keys x and z
        // get mode-0 actions.
        if (isRtl) {
            config.c(k.w, AccessibilityAction(null, BackwardPageAction(pagerState, scope)))
            config.c(k.y, AccessibilityAction(null, ForwardPageAction(pagerState, scope)))
        } else {
            config.c(k.x, AccessibilityAction(null, PageStepAction(pagerState, scope, 0)))
            config.c(k.z, AccessibilityAction(null, PagingAction(pagerState, 0, scope)))
        }
    }
}
