/*
 * Finishes one render pass for the mobility stations layer: prepareLayer builds the data, then a
 * main-thread block syncs the style's images with the result's icons, replaces the GeoJSON source
 * and resolves a pending or current selection. Whatever the outcome, the layer is then disabled
 * and, if it is still started and refreshIfNeeded returns false, a delayed handler message is
 * rescheduled.
 */
package app.map3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun runRenderPass(
    layer: MobilityStationsMapLayer,
    showLabels: Boolean,
    zoom: Double,
    state: SelectionState,
) {
    // A null result skips the style update but still ends the layer's load.
    val data = layer.prepareLayer(showLabels, zoom, state)

    // NonCancellable keeps this main-thread block running even if the job is cancelled once
    // prepared data exists, so disable() and the refresh check below are always reached.
    withContext(Dispatchers.Main + NonCancellable) {
        val mapLayer = layer
        if (data != null) {
            val images = data.data.icons
            // Style work needs an attached layer with a style and a source; if any is missing,
            // only renderInfo is recorded below.
            if (mapLayer.isAttached()) {
                val attachInfo = mapLayer.attachment
                if (attachInfo != null) {
                    val map = attachInfo.style
                    if (map != null) {
                        val source = mapLayer.source
                        if (source != null) {
                            // Drops style images whose keys are no longer in the new icons,
                            // removing through the iterator so visibleIds can shrink while it is
                            // walked; with visibleIds {a, b} and icons {b, c}, a is removed here
                            // and c is added by the next loop.
                            val iterator = mapLayer.visibleIds.iterator()
                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                if (!images.containsKey(key)) {
                                    iterator.remove()
                                    map.removeImage(key)
                                }
                            }

                            // Only keys not yet in visibleIds are passed on, so an image already
                            // in the style is not added twice.
                            for ((key, value) in images) {
                                if (!mapLayer.visibleIds.contains(key)) {
                                    map.a(key, value)
                                    mapLayer.visibleIds.add(key)
                                }
                            }

                            val collection = data.data.features
                            // The whole feature collection replaces the source's previous data.
                            source.setGeoJson(collection)

                            // Select the pending station if it is part of the new data.
                            var selected = false
                            val pendingId = mapLayer.pendingId
                            if (pendingId != null) {
                                // features() may be null, in which case there is no match;
                                // otherwise the first feature whose "eid" equals the pending id
                                // wins.
                                val match = collection.features()
                                    ?.firstOrNull { it.getStringProperty("eid") == pendingId }

                                if (match != null) {
                                    val geom = match.geometry()!!
                                    mapLayer.selectStation(pendingId, geom)
                                    selected = true
                                }
                                // The pending id is cleared even without a match, so an id missing
                                // from this data is dropped rather than retried.
                                mapLayer.pendingId = null
                            }
                            // With no new selection, an open info window is refreshed through
                            // updateSelection to follow the new data.
                            if (!selected && mapLayer.infoWindow != null) {
                                mapLayer.updateSelection()
                            }
                        }
                    }
                }
            }

            // Recorded whenever data exists, even if the style was unavailable.
            mapLayer.renderInfo = data.info
        }

        // Runs for null data too, so every pass ends the layer's load.
        mapLayer.disable()
        if (mapLayer.started && !mapLayer.refreshIfNeeded()) {
            val handler = mapLayer.handler
            // Removing message 1 first leaves at most one pending copy; it is sent again after
            // 10,000 ms.
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 10000L)
        }
    }
}
