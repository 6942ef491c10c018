/*
 * Reads and writes MapsConfig.MapboxStyleConfig as a JSON object whose only recognised key,
 * "style_url", carries a required string. Unknown keys are skipped while reading, and the result
 * is built after the object is closed.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MapsConfig_MapboxStyleConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapsConfig.MapboxStyleConfig>() {
    /**
     * Index 0 is "style_url"; selectName gives -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("style_url")

    private val styleUrlAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "styleUrl")

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): MapsConfig.MapboxStyleConfig {
        var styleUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // style_url
                    styleUrl = styleUrlAdapter.fromJson(reader)
                    // Rejects "style_url": null; an absent key is reported when the object is
                    // built below.
                    if (styleUrl == null) {
                        throw Util.unexpectedNull("styleUrl", "style_url", reader)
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
        // Throws when the object had no style_url, for example {} or {"other": 1}.
        return MapsConfig.MapboxStyleConfig(
            styleUrl = styleUrl ?: throw Util.missingProperty("styleUrl", "style_url", reader)
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    public override fun toJson(writer: JsonWriter, value: MapsConfig.MapboxStyleConfig?): Unit {
        // A null value is refused rather than written out as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("style_url")
        // Always writes style_url, the one key the reader requires.
        styleUrlAdapter.toJson(writer, value.styleUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("MapsConfig.MapboxStyleConfig").append(')') }
}
