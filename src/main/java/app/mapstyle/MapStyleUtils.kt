package app.mapstyle

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

/**
 * Helpers for adding the app's own layers to a loaded map style.
 */
object MapStyleUtils {

    /**
     * Adds a line layer below the first symbol layer of the style, so that the map's labels and
     * the markers of the other layers stay drawn on top of it; a style with no symbol layer gets it
     * on top.
     */
    fun addLayer(style: Style, layer: Layer) {
        // Style layers are listed bottom first, so this is the lowest symbol layer and every label
        // stays above the new layer.
        val firstSymbolLayer = style.layers.firstOrNull { it is SymbolLayer }
        if (firstSymbolLayer != null) {
            style.addLayerBelow(layer, firstSymbolLayer.id)
        } else {
            // Without symbol layers, the new layer goes on top of the style.
            style.addLayer(layer)
        }
    }
}
