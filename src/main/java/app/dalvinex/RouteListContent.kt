/*
 * Renders a header per selected route, giving no click handler while a purchase is required.
 */
package app.dalvinex

import androidx.compose.runtime.Composable
import app.welrozo.RouteData

@Composable
private fun RouteListContent(
    state: WelroZoState,
    onRouteClick: (RouteData) -> Unit
) {
    // The cast is unchecked, so any other state throws.
    val readyState = state as WelroZoState.ReadyState
    readyState.selectedRoutes.forEach { route ->
        RouteHeader(
            route = route,
            onClick = if (readyState.purchaseRequired) null else { -> onRouteClick(route) }
        )
    }
}
