/*
 * Reads and writes MapsConfig as a JSON object with one key, "mapbox", and hands the nested value
 * to the MapboxConfig adapter that Moshi supplies for that type. Parsing walks the object's names
 * and skips any it does not know. The result is built only after the closing brace, so both an
 * absent "mapbox" and an explicit null "mapbox" end in an exception.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MapsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapsConfig>() {
    /**
     * selectName returns 0 for "mapbox" and -1 for any other name, and the when below relies on
     * those two values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mapbox")

    private val mapboxAdapter: JsonAdapter<MapsConfig.MapboxConfig> =
        moshi.adapter<MapsConfig.MapboxConfig>(MapsConfig.MapboxConfig::class.java, emptySet(),
            "mapbox")

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): MapsConfig {
        var mapbox: MapsConfig.MapboxConfig? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // mapbox
                    mapbox = mapboxAdapter.fromJson(reader)
                    // Catches an explicit JSON null; a key that never appears is caught after the
                    // loop instead.
                    if (mapbox == null) {
                        throw Util.unexpectedNull("mapbox", "mapbox", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MapsConfig(
            mapbox = mapbox ?: throw Util.missingProperty("mapbox", "mapbox", reader)
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    public override fun toJson(writer: JsonWriter, value: MapsConfig?): Unit {
        // Null is refused here rather than written out as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mapbox")
        mapboxAdapter.toJson(writer, value.mapbox)
        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("MapsConfig").append(')') }
}
