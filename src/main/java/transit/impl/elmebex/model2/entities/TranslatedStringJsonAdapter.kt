/*
 * Reads and writes a TranslatedString as a JSON object with a single key, translations, whose
 * value is a string-to-string map handled by a Moshi map adapter. fromJson keeps that map, skips
 * every other key and builds the TranslatedString; toJson writes the same single key back.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class TranslatedStringJsonAdapter(moshi: Moshi) : JsonAdapter<TranslatedString>() {
    /**
     * selectName returns 0 for translations and -1 for any other name, which the loop then skips
     * together with its value.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("translations")

    private val translationsAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(
                MutableMap::class.java, String::class.java,
                String::class.java
            ),
            kotlin.collections.emptySet(), "translations"
        )

    override fun fromJson(reader: JsonReader): TranslatedString {
        var translations: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null map throws rather than being kept; if the key appears twice,
                // the last value wins.
                0 -> translations = translationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "translations",
                    "translations", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without the key, such as {}, throws missingProperty, while {"translations":{}}
        // yields an empty map.
        return TranslatedString(
            translations ?: throw Util.missingProperty(
                "translations",
                "translations", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: TranslatedString?) {
        // A null value throws, so writing nullable values needs nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("translations")
        translationsAdapter.toJson(writer, value.translations)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TranslatedString" + ')'
    }

}
