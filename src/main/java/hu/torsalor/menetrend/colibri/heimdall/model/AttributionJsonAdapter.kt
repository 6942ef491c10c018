/*
 * Reads and writes Attribution as a JSON object with the keys image, text and html, all through
 * one nullable String adapter. Each key may be absent or null, in which case that field stays
 * null, and unknown keys are skipped.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AttributionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Attribution>() {
    /**
     * The positions here are what selectName returns, so they must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "text", "html")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "image")

    override fun fromJson(reader: JsonReader): Attribution {
        var image: String? = null
        var text: String? = null
        var html: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, since each branch simply reassigns its
            // local.
            when (reader.selectName(options)) {
                0 -> image = stringAdapter.fromJson(reader)
                1 -> text = stringAdapter.fromJson(reader)
                2 -> html = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be consumed before hasNext is asked again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Attribution(
            image = image,
            text = text,
            html = html,
        )
    }

    override fun toJson(writer: JsonWriter, value: Attribution?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are written as JSON null or dropped, depending on the writer's
        // serializeNulls setting.
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("html")
        stringAdapter.toJson(writer, value.html)
        writer.endObject()
    }

    /**
     * 33 is the length of GeneratedJsonAdapter(Attribution): 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Attribution").append(')')
    }
}
