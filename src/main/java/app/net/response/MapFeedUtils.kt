package app.net.response

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import app.feed.ids.StopId
import app.routing.StringTranslator
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import androidx.compose.ui.graphics.Shape

class MapFeedUtils(val variant: Int) : StringTranslator {

    /**
     * Drops a trailing parenthesised part, then a trailing " M", " H" or " M+H" suffix.
     */
    override fun translate(originalName: String): String {
        var str = originalName
        var length = str.length
        if (length == 0) return str
        if (str[length - 1] == ')') {
            val openIndex = str.lastIndexOf("(")
            // The cut also drops the spaces before "("; a "(" at index 0 or 1 leaves the name
            // unchanged. Example: "Park M+H (West)" becomes "Park M+H", then "Park".
            if (openIndex > 1) {
                str = str.substring(0, openIndex).trimEnd()
                length = str.length
            }
        }
        return when {
            length > 2 && str[length - 2] == ' ' -> {
                val suffix = str[length - 1]
                // Only the single-letter suffixes M and H are removed: "Main St M" gives "Main
                // St", while "Main St X" is kept.
                if (suffix == 'M') str.substring(0, length - 2)
                else if (suffix == 'H') str.substring(0, length - 2)
                else str
            }

            // " M+H" never matches the branch above, since its second-last character is "+", not a
            // space.
            length > 4 && str[length - 4] == ' ' && str.endsWith("M+H") -> {
                str.substring(0, length - 4)
            }

            else -> str
        }
    }

    companion object {

        fun packTwoFloats(x: Float, y: Float): Long {
            // x fills the high 32 bits and y the low 32. The mask is needed because toLong
            // sign-extends: -1f has raw bits 0xBF800000, which would become 0xFFFFFFFFBF800000 and
            // overwrite x.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
        }

        fun packTwoFloatsAlt(x: Float, y: Float): Long {
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
        }

        /**
         * Adds [layer] above the topmost layer that is neither a [SymbolLayer] nor a [CircleLayer].
         */
        fun Style.insertRoadLayer(layer: LineLayer) {
            val layerArray = this.layers
            var i = layerArray.size - 1
            var layer2: Layer? = null
            if (i >= 0) {
                do {
                    val next = i - 1
                    layer2 = layerArray[i]
                    if (layer2 is SymbolLayer || layer2 is CircleLayer) {
                        if (next >= 0) {
                            i = next
                            continue
                        }
                    }
                    break
                } while (true)
            }

            // Throws when the list is empty or holds only symbol and circle layers, since the loop
            // then ends on null or on a skipped type.
            val roadLayer = layer2?.let {
                if (it is SymbolLayer || it is CircleLayer) null
                else it
            } ?: throw RuntimeException("No road layers found")
            this.addLayerAbove(layer, roadLayer.id)
        }

        /**
         * Finds an existing [GeoJsonSource] with the [id] and updates it with the new
         * [featureCollection]. If no source with the [id] exists, a new [GeoJsonSource]
         * is created with the [featureCollection] and added.
         * If a source of another type with the same [id] is found, an exception is
         * thrown.
         */
        fun upsertGeoJsonSource(mapboxMap: Style, id: String, featureCollection: FeatureCollection) {
            when (val source = mapboxMap.getSource(id)) {
                is GeoJsonSource -> source.setGeoJson(featureCollection)
                null -> GeoJsonSource(id).apply {
                    setGeoJson(featureCollection)
                    mapboxMap.addSource(this)
                }

                else -> throw RuntimeException("Source with id '$id' already present, but has a different type: ${source::class.java.simpleName}")
            }

        }

        fun clipToShape(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

        fun clipToRect(modifier: Modifier): Modifier = modifier.clipToBounds()


        fun hasLayer(mapboxMap: Style, id: String): Boolean {
            return mapboxMap.getLayer(id) != null
        }

        /**
         * Parses "feed:::id" or "feed_id"; a missing or empty feed part falls back to [defaultFeedId].
         */
        fun parseFeedId(defaultFeedId: String, stopId: String): StopId {
            // limit = 2 keeps any further ":::" inside the id: "a:::b:::c" gives feed "a" and id
            // "b:::c"; ":::7" gives the default feed and "7".
            val comps = stopId.split(":::", limit = 2)
            if (comps.size == 2) {
                return StopId(comps[0].ifEmpty { defaultFeedId }, comps[1])
            }
            // Splits at the first underscore only: "a_b_c" gives feed "a" and id "b_c".
            val underscoreIndex = stopId.indexOf('_')
            if (underscoreIndex == -1) return StopId(defaultFeedId, stopId)
            return StopId(stopId.substring(0, underscoreIndex), stopId.substring(underscoreIndex + 1))
        }

        fun formatFeedId(defaultFeedId: String, feedAndId: app.feed.ids.FeedEntityId): String {
            val feedId = feedAndId.feedId
            val entityId = feedAndId.entityId
            return if (feedId == defaultFeedId) ":::" + entityId else feedId + ":::" + entityId
        }
    }
}
