/*
 * Reads and writes the RSS section of the information configuration, matching the keys enabled and
 * rss_feeds and skipping any others. Missing values are filled in directly when the result is
 * built, so no reflective constructor is involved.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InformationConfig_RssNewsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InformationConfig.RssNewsConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "rss_feeds")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabled")

    /**
     * The adapter is requested from Moshi for the parameterized type List<RssFeed>, so each list
     * entry is decoded as an RssFeed.
     */
    private val nullableListOfRssFeedAdapter:
            JsonAdapter<List<InformationConfig.RssNewsConfig.RssFeed>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                InformationConfig.RssNewsConfig.RssFeed::class.java), emptySet(),
                "rssFeeds")

    override fun fromJson(reader: JsonReader): InformationConfig.RssNewsConfig {
        var enabled: Boolean? = null
        var rssFeeds: List<InformationConfig.RssNewsConfig.RssFeed>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing enabled key falls back to false below, but an explicit null fails with
                // a JsonDataException.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("enabled", "enabled", reader)
                // There is no null check here, so a missing key and an explicit null both leave
                // rssFeeds null.
                1 -> rssFeeds = nullableListOfRssFeedAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The false fallback repeats the data class default. If one is changed without the other,
        // a missing key would behave differently from direct construction.
        return InformationConfig.RssNewsConfig(
            enabled = enabled ?: false,
            rssFeeds = rssFeeds)
    }

    override fun toJson(writer: JsonWriter, value_: InformationConfig.RssNewsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled"); booleanAdapter.toJson(writer,
            value_.enabled)
        writer.name("rss_feeds"); nullableListOfRssFeedAdapter.toJson(writer, value_.rssFeeds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InformationConfig.RssNewsConfig)"
}
