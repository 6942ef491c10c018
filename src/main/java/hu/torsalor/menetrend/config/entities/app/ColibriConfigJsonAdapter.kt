/*
 * Converts ColibriConfig to and from JSON with a single String adapter shared by both fields.
 * fromJson scans the members by index and rejects a JSON null for either key as soon as it is
 * read. It reports a missing key only after the object closes. toJson writes base_api_url, then
 * api_key.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColibriConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColibriConfig>() {
    /**
     * Index 0 is base_api_url and index 1 is api_key, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "base_api_url",
        "api_key",
    )

    private val baseApiUrlAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "baseApiUrl",
    )

    override fun fromJson(reader: JsonReader): ColibriConfig {
        var baseApiUrl: String? = null
        var apiKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    baseApiUrl = baseApiUrlAdapter.fromJson(reader)
                    if (baseApiUrl == null) {
                        throw Util.unexpectedNull("baseApiUrl", "base_api_url", reader)
                    }
                }

                1 -> {
                    // The base URL adapter also reads the key, since both are plain strings.
                    apiKey = baseApiUrlAdapter.fromJson(reader)
                    if (apiKey == null) {
                        throw Util.unexpectedNull("apiKey", "api_key", reader)
                    }
                }

                -1 -> {
                    // Unknown keys are skipped, and a repeated key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys are absent, the missingProperty for base_api_url is thrown, because the
        // arguments are evaluated in the order written.
        return ColibriConfig(
            baseApiUrl = baseApiUrl ?: throw Util.missingProperty(
                "baseApiUrl",
                "base_api_url",
                reader,
            ),
            apiKey = apiKey ?: throw Util.missingProperty("apiKey", "api_key", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ColibriConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("base_api_url")
        baseApiUrlAdapter.toJson(writer, value_.baseApiUrl)
        writer.name("api_key")
        baseApiUrlAdapter.toJson(writer, value_.apiKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ColibriConfig)"
}
