package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The [JsonAdapter]s Moshi finds by name for [ContentConfig] and its nested classes (the form its
 * code generator gives them): each reads its one required key and skips unknown ones.
 */
class ContentConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ContentConfig>() {
    /**
     * selectName gives 0 for "links" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("links")

    /**
     * The third argument is the property name Moshi uses in its error messages for this adapter.
     */
    private val linksAdapter: JsonAdapter<ContentConfig.Links> =
        moshi.adapter(ContentConfig.Links::class.java, emptySet(), "links")

    override fun fromJson(reader: JsonReader): ContentConfig {
        var links: ContentConfig.Links? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "links" fails here. An absent key fails only after the object
                // ends. Errors name the Kotlin property first and the JSON key second.
                0 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                -1 -> {
                    // The unknown name and its whole value are both dropped, so extra keys in the
                    // config do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached only after the whole object is consumed. A repeated "links" key keeps
        // its last value.
        return ContentConfig(links = links ?: throw Util.missingProperty("links", "links", reader))
    }

    override fun toJson(writer: JsonWriter, value: ContentConfig?) {
        if (value == null) {
            // Writing a null needs nullSafe(). This adapter writes objects only.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentConfig)"
}

/**
 * This has the same shape for the "links" object: one required key, "favorite_watcher", read into
 * welroZo.
 */
class ContentConfig_LinksJsonAdapter(moshi: Moshi) : JsonAdapter<ContentConfig.Links>() {
    private val options: JsonReader.Options = JsonReader.Options.of("favorite_watcher")

    private val welroZoAdapter: JsonAdapter<ContentConfig.WelroZo> =
        moshi.adapter(ContentConfig.WelroZo::class.java, emptySet(), "welroZo")

    override fun fromJson(reader: JsonReader): ContentConfig.Links {
        var welroZo: ContentConfig.WelroZo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value throws at once and reports both "welroZo" and "favorite_watcher".
                0 -> welroZo = welroZoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("welroZo", "favorite_watcher", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentConfig.Links(
            welroZo = welroZo ?: throw Util.missingProperty("welroZo", "favorite_watcher", reader))
    }

    override fun toJson(writer: JsonWriter, value: ContentConfig.Links?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("favorite_watcher")
        welroZoAdapter.toJson(writer, value.welroZo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentConfig.Links)"
}

/**
 * This reads "test_notification" through whichever LocalizedString adapter the Moshi instance
 * supplies.
 */
class ContentConfig_WelroZoJsonAdapter(moshi: Moshi) : JsonAdapter<ContentConfig.WelroZo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("test_notification")

    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "testNotification")

    override fun fromJson(reader: JsonReader): ContentConfig.WelroZo {
        var testNotification: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null here fails the read. An absent key fails after endObject.
                0 -> testNotification = localizedStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("testNotification", "test_notification", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentConfig.WelroZo(
            testNotification = testNotification
                ?: throw Util.missingProperty("testNotification", "test_notification", reader))
    }

    override fun toJson(writer: JsonWriter, value: ContentConfig.WelroZo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("test_notification")
        localizedStringAdapter.toJson(writer, value.testNotification)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentConfig.WelroZo)"
}
