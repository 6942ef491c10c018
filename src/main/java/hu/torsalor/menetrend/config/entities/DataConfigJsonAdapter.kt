/*
 * Converts DataConfig to and from streamed JSON using the two keys version and regions, and hands
 * the region list to a Moshi adapter for List<Region>. Both properties are required and neither
 * has a default, so fromJson always calls the primary constructor directly. A null or missing
 * value throws JsonDataException.
 */
package hu.torsalor.menetrend.config.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.config.entities.data.Region

/**
 * A [JsonAdapter] for [DataConfig] with Kotlin-optimized code.
 */
internal class DataConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DataConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "regions")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "version")

    /**
     * Types.newParameterizedType keeps the Region element type, so each list element is decoded by
     * whatever adapter Moshi resolves for Region.
     */
    private val regionsAdapter: JsonAdapter<List<Region>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Region::class.java), emptySet(),
                "regions")

    override fun fromJson(reader: JsonReader): DataConfig {
        var version: Int? = null
        var regions: List<Region>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)
                1 -> regions = regionsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("regions", "regions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // isValid is not called here, so a version below 69 or an empty regions list decodes
        // without error.
        return DataConfig(
            version = version ?: throw Util.missingProperty("version", "version", reader),
            regions = regions ?: throw Util.missingProperty("regions", "regions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DataConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("regions")
        regionsAdapter.toJson(writer, value.regions)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of GeneratedJsonAdapter(DataConfig): 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("DataConfig").append(')') }
}
