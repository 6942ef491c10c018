/*
 * Converts GeoPlace to and from a JSON object keyed lat, lon, name, description and generated.
 * fromJson gathers each key into a nullable local while scanning the object in any order, and
 * builds the GeoPlace only after endObject. A required key set to an explicit null therefore fails
 * at once, while a missing one fails at the end. Only description may be null or absent, and
 * toJson always writes the five keys in one fixed order.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class GeoPlaceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GeoPlace>() {
    /**
     * Positions 0 to 4 are the branch numbers in fromJson, so reordering either list breaks the
     * mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("lat", "lon", "name", "description", "generated")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "latitude")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "generated")

    override fun fromJson(reader: JsonReader): GeoPlace {
        // Every local starts null, so after the loop a null means its key never appeared.
        var latitude: Double? = null
        var longitude: Double? = null
        var name: String? = null
        var description: String? = null
        var generated: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key is rejected here, and the error names
                // both the Kotlin property and the JSON key.
                0 -> latitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude", "lat", reader)

                1 -> longitude = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude", "lon", reader)

                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                // There is no null check because description is optional, so a JSON null leaves it
                // null.
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> generated = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("generated", "generated", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys still unset after the loop throw missingProperty. For example, an object
        // with lat, lon and name but no generated fails here on generated.
        return GeoPlace(
            latitude = latitude ?: throw Util.missingProperty("latitude", "lat", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "lon", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description,
            generated = generated ?: throw Util.missingProperty("generated", "generated", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GeoPlace?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        // When description is null, whether the key appears in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("generated")
        booleanAdapter.toJson(writer, value.generated)
        writer.endObject()
    }

    /**
     * 30 is the length of GeneratedJsonAdapter(GeoPlace): 21 + 8 + 1.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GeoPlace").append(')')
    }
}
