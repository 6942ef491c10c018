/*
 * Models the route screen as loading, network error, or ready with region, route and selection
 * data.
 */
package app.dalvinex

import app.welrozo.RouteData
import app.localization.LocalizedString

sealed class WelroZoState {
    data object NetworkErrorState : WelroZoState() {
        /**
         * Overrides the data object's default toString, which would print the full object name.
         */
        override fun toString(): String {
            return "NetworkError"
        }
    }

    data object LoadingState : WelroZoState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data class ReadyState(
        val regionId: String?,
        val regionName: LocalizedString?,
        val routes: ArrayList<RouteData>,
        val selectedRoutes: List<RouteData>,
        val allRoutesChecked: Boolean,
        val purchaseRequired: Boolean,
        val sentTestNotification: Boolean
    ) : WelroZoState()
}
