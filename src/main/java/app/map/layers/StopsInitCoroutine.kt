/*
 * Loads the region's stops in a fixed order: the count comes first because buildStopSkipMask needs
 * it, then the skip mask is rebuilt under maskLock, then detail stops and then stations are set,
 * with markers redrawn on the main thread after each.
 */
package app.map.layers

import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StopsMapLayer.initStopsAsync() {
    val stopsDb = DatabaseProvider.getDatabase(regionId)

    totalStopCount = stopsDb.getStops().size
    synchronized(maskLock) {
        skipMask = buildStopSkipMask()
        pathInfos = null
    }

    detailStops = stopsDb.getStops()
    withContext(Dispatchers.Main) {
        refreshMarkers()
    }

    clusterStops = stopsDb.getStations()
    withContext(Dispatchers.Main) {
        refreshMarkers()
    }
}
