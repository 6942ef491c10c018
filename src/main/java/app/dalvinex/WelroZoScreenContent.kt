/*
 * Lays out the route screen as a full-size box that stacks a progress indicator over the route
 * details, both tied to one list scroll state.
 */
package app.dalvinex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.contentInsetsPadding
import app.compose.screenInsetsPadding
import app.welrozo.RouteData

@Composable
fun WelroZoScreenContent(
    state: WelroZoState, onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSubscribe: () -> Unit,
    onManageRoutes: () -> Unit,
    onRouteToggle: (RouteData) -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered across recompositions and handed to both children, so they observe the same list
    // position.
    val scrollState = rememberLazyListState()

    // Screen insets and then content insets are applied before either child is placed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .screenInsetsPadding()
            .contentInsetsPadding()
    ) {
        RouteDetailsSection(
            scrollState = scrollState,
            state = state,
            onBack = onBack,
            onRefresh = onRefresh,
            onSubscribe = onSubscribe,
            onManageRoutes = onManageRoutes,
            onRouteToggle = onRouteToggle
        )

        ProgressIndicator(
            scrollState = scrollState,
            onDismiss = onDismiss
        )
    }
}
