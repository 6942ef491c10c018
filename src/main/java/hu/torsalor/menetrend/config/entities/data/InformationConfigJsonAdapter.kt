/*
 * Converts InformationConfig to and from JSON. Each of the four sub-objects is handed to an
 * adapter obtained from Moshi at construction, while this class handles the outer object, key
 * matching and missing keys. fromJson records in a bitmask which keys it saw. If all four are
 * present it calls the constructor directly; otherwise it looks up Kotlin's default-argument
 * constructor once, caches it, and lets it fill in the absent sections. toJson always writes the
 * four keys in a fixed order.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InformationConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InformationConfig>() {
    /**
     * The order here fixes the indexes that selectName returns below, from 0 for service_alerts to
     * 3 for static_page.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("service_alerts", "static_links", "rss_feeds",
                "static_page")

    private val serviceAlertsConfigAdapter: JsonAdapter<InformationConfig.ServiceAlertsConfig> =
        moshi.adapter(InformationConfig.ServiceAlertsConfig::class.java,
            emptySet(), "serviceAlerts")

    private val staticLinksConfigAdapter: JsonAdapter<InformationConfig.StaticLinksConfig> =
        moshi.adapter(InformationConfig.StaticLinksConfig::class.java, emptySet(),
            "staticLinks")

    private val rssNewsConfigAdapter: JsonAdapter<InformationConfig.RssNewsConfig> =
        moshi.adapter(InformationConfig.RssNewsConfig::class.java, emptySet(),
            "rssFeeds")

    private val webViewConfigAdapter: JsonAdapter<InformationConfig.WebViewConfig> =
        moshi.adapter(InformationConfig.WebViewConfig::class.java, emptySet(),
            "staticPage")

    /**
     * Filled on the first read that lacks a key. It is volatile so other threads see the cached
     * value, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<InformationConfig>? = null

    override fun fromJson(reader: JsonReader): InformationConfig {
        var serviceAlerts: InformationConfig.ServiceAlertsConfig? = null
        var staticLinks: InformationConfig.StaticLinksConfig? = null
        var rssNews: InformationConfig.RssNewsConfig? = null
        var webViewConfig: InformationConfig.WebViewConfig? = null
        // A field's bit is cleared once it has been read; bits left set select constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a section is rejected with a JsonDataException
                    // naming both the property and the JSON key. A repeated key overwrites the
                    // earlier value.
                    serviceAlerts = serviceAlertsConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serviceAlerts", "service_alerts",
                            reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    staticLinks = staticLinksConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("staticLinks", "static_links", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    rssNews = rssNewsConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rssFeeds", "rss_feeds", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    webViewConfig = webViewConfigAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("staticPage", "static_page", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown keys are consumed together with their whole value, so the reader is
                    // left at the next name.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, which means every key was read, so the casts
        // below never see null.
        if (mask0 == -16) {
            return InformationConfig(
                serviceAlerts = serviceAlerts as InformationConfig.ServiceAlertsConfig,
                staticLinks = staticLinks as InformationConfig.StaticLinksConfig,
                rssFeeds = rssNews as InformationConfig.RssNewsConfig,
                staticPage = webViewConfig as InformationConfig.WebViewConfig
            )
        } else {
            // The synthetic constructor takes the four values, then an int whose set bits select
            // each declared default, then a marker passed as null. Example: if only service_alerts
            // and rss_feeds were read, mask0 = -1 & ~1 & ~4 = -6. Bits 1 and 3 remain set, so
            // staticLinks and staticPage take their defaults and the null locals passed for them
            // are ignored.
            val localConstructor: Constructor<InformationConfig> = this.constructorRef
                ?: InformationConfig::class.java.getDeclaredConstructor(
                    InformationConfig.ServiceAlertsConfig::class.java,
                    InformationConfig.StaticLinksConfig::class.java,
                    InformationConfig.RssNewsConfig::class.java,
                    InformationConfig.WebViewConfig::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                serviceAlerts,
                staticLinks,
                rssNews,
                webViewConfig,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InformationConfig?) {
        if (value_ == null) {
            // A null value fails immediately instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every section is written even when it is disabled, so output from this method reads back
        // through the all-present branch of fromJson.
        writer.name("service_alerts"); serviceAlertsConfigAdapter.toJson(writer,
            value_.serviceAlerts)
        writer.name("static_links"); staticLinksConfigAdapter.toJson(writer,
            value_.staticLinks)
        writer.name("rss_feeds"); rssNewsConfigAdapter.toJson(writer, value_.rssFeeds)
        writer.name("static_page"); webViewConfigAdapter.toJson(writer,
            value_.staticPage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InformationConfig)"

}
