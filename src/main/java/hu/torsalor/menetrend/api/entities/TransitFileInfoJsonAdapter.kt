/*
 * Converts TransitFileInfo to and from a JSON object of seven required numbers: six are read as
 * Int and generated_on as Long. fromJson makes a single pass over the object. It keeps each field
 * in a nullable local, so an absent key can be told apart from one that was read, and builds the
 * value with the plain constructor once the object is closed. toJson writes all seven keys back in
 * the same order they have in options.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitFileInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TransitFileInfo>() {
    /**
     * The positions 0 to 6 returned by selectName follow this order, so reordering the names
     * requires reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content_version", "size", "gen_version", "min_version", "generated_on", "valid_from", "valid_until")
    /**
     * Both adapters are looked up once for each adapter instance and reused by every fromJson and
     * toJson call; the Int one serves all six Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "contentVersion")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "generatedOn")
    override fun toString(): String = "GeneratedJsonAdapter(TransitFileInfo)"

    override fun fromJson(reader: JsonReader): TransitFileInfo {
        var contentVersion: Int? = null
        var size: Int? = null
        var genVersion: Int? = null
        var minVersion: Int? = null
        var generatedOn: Long? = null
        var validFrom: Int? = null
        var validUntil: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
                0 -> contentVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentVersion", "content_version", reader)
                1 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                2 -> genVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genVersion", "gen_version", reader)
                3 -> minVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minVersion", "min_version", reader)
                // generated_on goes through the Long adapter, so a value above Int.MAX_VALUE, such
                // as 3000000000, is accepted here but would fail on any of the Int fields.
                4 -> generatedOn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("generatedOn", "generated_on", reader)
                5 -> validFrom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validFrom", "valid_from", reader)
                6 -> validUntil = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validUntil", "valid_until", reader)
            }
        }
        reader.endObject()
        // Each absent key throws a JsonDataException through missingProperty, naming both the
        // Kotlin property and the JSON key. When several are missing, the first one in this
        // argument order is the one reported.
        return TransitFileInfo(
                contentVersion = contentVersion ?: throw Util.missingProperty("contentVersion", "content_version", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                genVersion = genVersion ?: throw Util.missingProperty("genVersion", "gen_version", reader),
                minVersion = minVersion ?: throw Util.missingProperty("minVersion", "min_version", reader),
                generatedOn = generatedOn ?: throw Util.missingProperty("generatedOn", "generated_on", reader),
                validFrom = validFrom ?: throw Util.missingProperty("validFrom", "valid_from", reader),
                validUntil = validUntil ?: throw Util.missingProperty("validUntil", "valid_until", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TransitFileInfo?) {
        // A null value is rejected rather than written as JSON null. Callers that need nulls must
        // use the nullSafe() wrapper named in the message.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("content_version"); intAdapter.toJson(writer, value.contentVersion)
        writer.name("size"); intAdapter.toJson(writer, value.size)
        writer.name("gen_version"); intAdapter.toJson(writer, value.genVersion)
        writer.name("min_version"); intAdapter.toJson(writer, value.minVersion)
        writer.name("generated_on"); longAdapter.toJson(writer, value.generatedOn)
        writer.name("valid_from"); intAdapter.toJson(writer, value.validFrom)
        writer.name("valid_until"); intAdapter.toJson(writer, value.validUntil)
        writer.endObject()
    }
}
