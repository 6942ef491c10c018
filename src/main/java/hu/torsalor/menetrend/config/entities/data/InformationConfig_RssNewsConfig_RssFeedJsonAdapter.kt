/*
 * Reads and writes one RSS feed entry as a JSON object with four required members: id as a plain
 * string, and long_name, short_name and url as LocalizedString values, with the snake_case JSON
 * names mapped to camelCase properties. fromJson stores each member in a local as it arrives and
 * skips unknown members. It builds the RssFeed only after the object closes, so member order in
 * the input does not matter. toJson writes the same four names in a fixed order through the same
 * two value adapters.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.localization.LocalizedString

class InformationConfig_RssNewsConfig_RssFeedJsonAdapter(moshi: Moshi) :
    JsonAdapter<InformationConfig.RssNewsConfig.RssFeed>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson are numbered
     * to match it. Reordering these names without renumbering the branches would put values into
     * the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "long_name", "short_name", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One LocalizedString adapter serves long_name, short_name and url; the "longName" name only
     * labels errors.
     */
    private val textAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "longName")

    /**
     * The capacity 61 is the exact output length: 21 prefix characters, 39 for the type name and
     * one closing parenthesis.
     */
    public override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("InformationConfig.RssNewsConfig.RssFeed").append(')')
    }

    public override fun fromJson(reader: JsonReader): InformationConfig.RssNewsConfig.RssFeed {
        var id: String? = null
        var longName: LocalizedString? = null
        var shortName: LocalizedString? = null
        var url: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null fails at once
            // with unexpectedNull, while a missing key is detected only after the loop.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> longName = textAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longName", "long_name", reader)
                2 -> shortName = textAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shortName", "short_name", reader)
                3 -> url = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // selectName does not consume a name it cannot match, so the name must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no defaults here, so any absent member throws missingProperty, which names
        // both the Kotlin property and its JSON key.
        return InformationConfig.RssNewsConfig.RssFeed(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            longName = longName ?: throw Util.missingProperty("longName", "long_name", reader),
            shortName = shortName ?: throw Util.missingProperty("shortName", "short_name", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value: InformationConfig.RssNewsConfig.RssFeed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("long_name")
        textAdapter.toJson(writer, value.longName)
        writer.name("short_name")
        textAdapter.toJson(writer, value.shortName)
        writer.name("url")
        textAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
