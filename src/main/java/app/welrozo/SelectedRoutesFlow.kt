/*
 * Turns each SyncResponse from the upstream flow into the list of routes stored as selected for
 * the region whose code equals key, emitting one list per upstream value. Each collect call
 * subscribes to upstream anew through a private collector.
 */
package app.welrozo

import app.routes.proto.SyncResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedRoutesFlow(
    private val upstream: Flow<SyncResponse>,
    private val key: String
) : Flow<List<RouteData>> {

    override suspend fun collect(collector: FlowCollector<List<RouteData>>) {
        upstream.collect(SelectedRoutesCollector(collector, key))
    }

    private class SelectedRoutesCollector(
        private val collector: FlowCollector<List<RouteData>>,
        private val key: String
    ) : FlowCollector<SyncResponse> {

        override suspend fun emit(value: SyncResponse) {
            val selectedRoutes = value.regionsList
                .firstOrNull { it.regionCode == key }
                ?.selectedRoutesList
                ?.map { route ->
                    RouteData(
                        textColor = route.textColor,
                        badgeColor = route.badgeColor,
                        id = route.id,
                        name = route.name,
                        description = route.description
                    )
                } ?: emptyList()

            collector.emit(selectedRoutes)
        }
    }
}
