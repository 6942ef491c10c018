/*
 * Converts the web-view settings, an enabled flag with an optional localized title and url, to and
 * from JSON. Reading records in a bit mask which of the three members appeared. With all three
 * present, the constructor is called directly. Otherwise a cached default-argument constructor is
 * used so missing members fall back to the class's defaults.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.localization.LocalizedString

import java.lang.reflect.Constructor

class InformationConfig_WebViewConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<InformationConfig.WebViewConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "title", "url")

    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

    /**
     * One LocalizedString adapter handles both title and url.
     */
    private val textAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "title")

    @Volatile
    private var constructorCache: Constructor<InformationConfig.WebViewConfig>? = null

    /**
     * 53 is the exact length of the produced text.
     */
    public override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("InformationConfig.WebViewConfig").append(')')
    }

    public override fun fromJson(reader: JsonReader): InformationConfig.WebViewConfig {
        var enabled: Boolean? = false
        var title: LocalizedString? = null
        var url: LocalizedString? = null
        // A cleared bit marks a property that was read from the JSON
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null enabled value throws, while title and url below accept null.
                    enabled = enabledAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit null title or url still clears its bit, so null reaches the
                    // constructor instead of the default.
                    title = textAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    url = textAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 7.inv() is -8. For example, {"enabled":false,"title":{...}} clears the bits worth 1 and
        // 2, giving -4, so url takes its default through the reflective constructor.
        if (mask == 7.inv()) {
            return InformationConfig.WebViewConfig(
                enabled = enabled as Boolean,
                title = title,
                url = url,
            )
        } else {
            // The parameter types are boolean, LocalizedString, LocalizedString, int and the
            // marker, matching the constructor's order.
            val localConstructor: Constructor<InformationConfig.WebViewConfig> = this.constructorCache ?:
            InformationConfig.WebViewConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    LocalizedString::class.java, LocalizedString::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it }
            return localConstructor.newInstance(
                enabled,
                title,
                url,
                mask,
                null,
            )
        }
    }

    /**
     * Throws on a null value instead of writing a JSON null. Otherwise it writes enabled, title
     * and url in that order.
     */
    public override fun toJson(writer: JsonWriter, value: InformationConfig.WebViewConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.name("title")
        textAdapter.toJson(writer, value.title)
        writer.name("url")
        textAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
