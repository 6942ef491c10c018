package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class EncodedGeometryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EncodedGeometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("points")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "points")

    override fun toString(): String = "GeneratedJsonAdapter(EncodedGeometry)"

    override fun fromJson(reader: JsonReader): EncodedGeometry {
        // Null here means the key has not been seen yet.
        var points: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails the parse instead of leaving points unset.
                0 -> points = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points",
                        "points", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails as well: points has no default, and EncodedGeometry decodes it into
        // its line as soon as it is built.
        return EncodedGeometry(
            points = points ?: throw Util.missingProperty("points", "points", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EncodedGeometry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        stringAdapter.toJson(writer, value.points)
        writer.endObject()
    }
}
