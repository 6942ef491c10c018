/*
 * Maps each SyncResponse from the upstream flow to whether the region whose code equals key has
 * all routes selected, emitting one Boolean per upstream value.
 */
package app.welrozo

import app.routes.proto.SyncResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteSelectedFlow(
    private val upstream: Flow<SyncResponse>,
    private val key: String
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RouteSelectedCollector(collector, key))
    }

    private class RouteSelectedCollector(
        private val collector: FlowCollector<Boolean>,
        private val key: String
    ) : FlowCollector<SyncResponse> {

        override suspend fun emit(value: SyncResponse) {
            val region = value.regionsList.firstOrNull { it.regionCode == key }
            // A missing region counts as not selected, and if region codes are duplicated, only
            // the first match is read.
            val selected = region?.allRoutesSelected ?: false
            collector.emit(selected)
        }
    }
}
