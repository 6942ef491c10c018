/*
 * Converts AppConfig to and from streamed JSON. fromJson matches each key against options, reads
 * the value with that property's delegate adapter and gathers the values in local nullables.
 * Required properties throw both on JSON null and on absence. The two defaulted properties, iap
 * and announcement, are tracked in a bit mask that picks either the primary constructor or a
 * cached reflective call to the Kotlin defaults constructor. toJson writes all eight keys in a
 * fixed order.
 */
package hu.torsalor.menetrend.config.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.config.entities.app.AboutConfig
import hu.torsalor.menetrend.config.entities.app.AdsConfig
import hu.torsalor.menetrend.config.entities.app.ColibriConfig
import hu.torsalor.menetrend.config.entities.app.ContentConfig
import hu.torsalor.menetrend.config.entities.app.IapConfig
import hu.torsalor.menetrend.config.entities.app.MapsConfig
import hu.torsalor.menetrend.config.entities.app.OverlayConfig
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [AppConfig] with Kotlin-optimized code.
 */
internal class AppConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfig>() {
    /**
     * A key's position in this list is the index that selectName returns and that the when in
     * fromJson branches on, so adding or reordering keys must change both together; the JSON key
     * about fills the aboutConfig property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version",
                "about", "ads", "iap", "announcement", "maps", "colibri", "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
                emptySet(), "version")

    private val aboutConfigAdapter: JsonAdapter<AboutConfig> =
            moshi.adapter(AboutConfig::class.java,
                emptySet(), "aboutConfig")

    private val adsAdapter: JsonAdapter<AdsConfig> = moshi.adapter(AdsConfig::class.java,
                emptySet(), "ads")

    /**
     * Typed nullable, so a JSON null for iap, as for announcement below, is stored as null instead
     * of rejected as for the required properties.
     */
    private val iapAdapter: JsonAdapter<IapConfig?> = moshi.adapter(IapConfig::class.java,
                emptySet(), "iap")

    private val announcementAdapter: JsonAdapter<OverlayConfig?> =
            moshi.adapter(OverlayConfig::class.java,
                emptySet(), "announcement")

    private val mapsAdapter: JsonAdapter<MapsConfig> = moshi.adapter(MapsConfig::class.java,
                emptySet(), "maps")

    private val colibriAdapter: JsonAdapter<ColibriConfig> =
            moshi.adapter(ColibriConfig::class.java,
                emptySet(), "colibri")

    private val contentAdapter: JsonAdapter<ContentConfig> =
            moshi.adapter(ContentConfig::class.java,
                emptySet(), "content")

    /**
     * Filled by the first reflective decode and reused afterwards; Volatile makes the stored value
     * visible across threads, and two racing threads at worst both look it up.
     */
    @Volatile
    private var constructorCache: Constructor<AppConfig>? = null

    override fun fromJson(reader: JsonReader): AppConfig {
        // Each slot starts null so that after the loop an absent key can be told from a present
        // one and reported with missingProperty.
        var version: Int? = null
        var aboutConfig: AboutConfig? = null
        var ads: AdsConfig? = null
        var iap: IapConfig? = null
        var announcement: OverlayConfig? = null
        var maps: MapsConfig? = null
        var colibri: ColibriConfig? = null
        var content: ContentConfig? = null
        // With all bits set, every defaulted parameter still takes its default; reading a key
        // clears the bit numbered by that parameter's constructor position.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for an unlisted name; a key repeated in
            // the input is read again and its later value wins.
            when (reader.selectName(options)) {
                // A JSON null for a required property throws Moshi's JsonDataException at once,
                // naming both the Kotlin property and the JSON key.
                0 -> version = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)
                1 -> aboutConfig = aboutConfigAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("aboutConfig", "about", reader)
                2 -> ads = adsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ads", "ads", reader)
                3 -> {
                    iap = iapAdapter.fromJson(reader)
                    // iap is constructor parameter 3, so clearing bit 3 (0x8) records it as given,
                    // even when its value was JSON null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    announcement = announcementAdapter.fromJson(reader)
                    // announcement is parameter 4, bit 4 (0x10); once both keys are seen, -1 has
                    // become 0xffffffe7.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> maps = mapsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("maps", "maps", reader)
                6 -> colibri = colibriAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("colibri", "colibri", reader)
                7 -> content = contentAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The two are equal only when both defaulted keys appeared. Input with iap but no
        // announcement leaves mask0 at 0xfffffff7, with bit 4 still set, so it takes the
        // reflective branch and announcement gets its declared default.
        return if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            AppConfig(
                version = version ?: throw Util.missingProperty("version", "version", reader),
                aboutConfig = aboutConfig ?: throw Util.missingProperty("aboutConfig", "about", reader),
                ads = ads ?: throw Util.missingProperty("ads", "ads", reader),
                iap = iap,
                announcement = announcement,
                maps = maps ?: throw Util.missingProperty("maps", "maps", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                colibri = colibri ?: throw Util.missingProperty("colibri", "colibri", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "LocalVariableName")
            val _mask0 = mask0
            // The synthetic constructor takes the eight fields, then a bit mask in which a set bit
            // means "use the default", then a marker. The mask passed in must keep that bit
            // layout.
            @Suppress("SENSELESS_COMPARISON")
            val localConstructor: Constructor<AppConfig>
                 = constructorCache ?: AppConfig::class.java.getDeclaredConstructor(
                Int::class.java,
                AboutConfig::class.java,
                AdsConfig::class.java,
                IapConfig::class.java,
                OverlayConfig::class.java,
                MapsConfig::class.java,
                ColibriConfig::class.java,
                ContentConfig::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
            // Arguments follow the declared parameter order, in which colibri comes before
            // content. A missing required property throws while these arguments are built, before
            // the call, and any exception raised inside the constructor arrives wrapped in
            // InvocationTargetException.
            localConstructor.newInstance(
                version ?: throw Util.missingProperty("version", "version", reader),
                aboutConfig ?: throw Util.missingProperty("aboutConfig", "about", reader),
                ads ?: throw Util.missingProperty("ads", "ads", reader),
                iap,
                announcement,
                maps ?: throw Util.missingProperty("maps", "maps", reader),
                colibri ?: throw Util.missingProperty("colibri", "colibri", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                _mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Nullable fields are written even when null, so the output always contains all eight keys.
     */
    override fun toJson(writer: JsonWriter, value: AppConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        // Keys are written in the same order as options and under their JSON names, not the
        // property names, so fromJson can read the output back.
        intAdapter.toJson(writer, value.version)
        writer.name("about")
        aboutConfigAdapter.toJson(writer, value.aboutConfig)
        writer.name("ads")
        adsAdapter.toJson(writer, value.ads)
        writer.name("iap")
        iapAdapter.toJson(writer, value.iap)
        writer.name("announcement")
        announcementAdapter.toJson(writer, value.announcement)
        writer.name("maps")
        mapsAdapter.toJson(writer, value.maps)
        writer.name("colibri")
        colibriAdapter.toJson(writer, value.colibri)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of GeneratedJsonAdapter(AppConfig): 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("AppConfig").append(')') }
}
