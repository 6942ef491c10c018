/*
 * Asks StaticMapManager for a base-layer bitmap at the view's current size and stores it on the
 * view. A non-null bitmap triggers a redraw, while null resets baseLayerRequested to false.
 */
package app.staticmap2

import app.staticmap.StaticMapData
import app.staticmap.StaticMapManager
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView

suspend fun loadBaseLayer(view: StaticMapView, layerSpec: StaticMapData) {
    val context = view.context
    val width = view.width
    val height = view.height
    view.baseLayerBitmap = StaticMapManager.getOrRenderMapAsync(context, layerSpec, width, height)

    if (view.baseLayerBitmap != null) {
        view.invalidate()
    } else {
        view.baseLayerRequested = false
    }
}
