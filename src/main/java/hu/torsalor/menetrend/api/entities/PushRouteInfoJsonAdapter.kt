/*
 * Converts PushRouteInfo to and from a compact JSON object with the keys "n", "ct" and "cb", one
 * per constructor argument. Reading walks the object once and holds each string in a nullable
 * local until the object closes, then builds the value. Writing emits the three keys in a fixed
 * order. One String adapter taken from the given Moshi instance serves all three fields.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushRouteInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PushRouteInfo>() {
    /**
     * selectName returns a position in this list, so the branches 0, 1 and 2 in fromJson must keep
     * the order "n", "ct", "cb".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("n", "ct", "cb")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    override fun toString(): String = "GeneratedJsonAdapter(PushRouteInfo)"

    override fun fromJson(reader: JsonReader): PushRouteInfo {
        reader.beginObject()
        var name: String? = null
        var textColor: String? = null
        var badgeColor: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while a key that never appears fails
                // only after endObject, through missingProperty. If a key repeats, its last value
                // is kept.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "n", reader)
                1 -> textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_textColor", "ct", reader)
                2 -> badgeColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_badgeColor", "cb", reader)
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PushRouteInfo(
            name = name ?: throw Util.missingProperty("name", "n", reader),
            _textColor = textColor ?: throw Util.missingProperty("_textColor", "ct", reader),
            _badgeColor = badgeColor ?: throw Util.missingProperty("_badgeColor", "cb", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PushRouteInfo?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("n"); stringAdapter.toJson(writer, value.name)
        writer.name("ct"); stringAdapter.toJson(writer, value._textColor)
        writer.name("cb"); stringAdapter.toJson(writer, value._badgeColor)
        writer.endObject()
    }
}
