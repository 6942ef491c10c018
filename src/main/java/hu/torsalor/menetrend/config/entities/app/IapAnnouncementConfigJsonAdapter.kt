/*
 * Converts IapAnnouncementConfig to and from JSON. fromJson records which optional keys were
 * present by clearing bits in an int mask. If both optional keys were read, it calls the normal
 * constructor. Otherwise it calls Kotlin's synthetic default-argument constructor through
 * reflection, and the mask tells that constructor which parameters take their declared defaults.
 * The reflected constructor is looked up once and cached.
 */
package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IapAnnouncementConfigJsonAdapter(moshi: Moshi) : JsonAdapter<IapAnnouncementConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "details_url", "details_scroll")
    private val textAdapter: JsonAdapter<LocalizedString> = moshi.adapter<LocalizedString>(LocalizedString::class.java, emptySet(), "text")
    private val detailsUrlAdapter: JsonAdapter<LocalizedString?> = moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "detailsUrl")
    private val detailsScrollAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "detailsScroll")
    /**
     * The constructor is cached after the first lookup. Volatile makes the stored value visible to
     * other threads; threads that race may each do the lookup, which only repeats the same work.
     */
    @Volatile private var constructorRef: Constructor<IapAnnouncementConfig>? = null

    override fun fromJson(reader: JsonReader): IapAnnouncementConfig {
        reader.beginObject()
        var text: LocalizedString? = null
        var detailsUrl: LocalizedString? = null
        var detailsScroll = false
        // Starting at -1 sets every bit. Bit 1 stands for detailsUrl and bit 2 for detailsScroll.
        // Bit 0, for the required text, is never cleared.
        var mask = -1
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            if (i != -1) {
                when (i) {
                    0 -> {
                        text = textAdapter.fromJson(reader)
                        // Text is required and non-null, so a JSON null throws here, separately
                        // from the missing-key check below.
                        if (text == null) throw Util.unexpectedNull("text", "text", reader)
                    }
                    1 -> {
                        // Null is a valid value here, and the bit is cleared even for an explicit
                        // null, which keeps it rather than applying the default.
                        detailsUrl = detailsUrlAdapter.fromJson(reader)
                        mask = mask and 2.inv() // 0xFFFFFFFD
                    }
                    2 -> {
                        // An explicit null for details_scroll throws, because the property is a
                        // non-null Boolean.
                        detailsScroll = detailsScrollAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailsScroll", "details_scroll", reader)
                        mask = mask and 4.inv() // 0xFFFFFFFB
                    }
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // 0xFFFFFFF9: both optional properties were read, so no defaults are needed
        val mask0 = mask == -7
        val resultInstance: Any = if (mask0) {
            // The text check is needed in both branches, because text still being null means the
            // key never appeared.
            text ?: throw Util.missingProperty("text", "text", reader)
            IapAnnouncementConfig(text, detailsUrl, detailsScroll)
        } else {
            // The parameter list is the three properties, followed by the int mask and Moshi's
            // marker type, which is how Kotlin declares the synthetic default constructor.
            val ctor = constructorRef ?: IapAnnouncementConfig::class.java.getDeclaredConstructor(
                LocalizedString::class.java,
                LocalizedString::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            text ?: throw Util.missingProperty("text", "text", reader)
            // Values passed for parameters whose mask bit is still set are ignored in favour of
            // their defaults. The trailing null fills the marker parameter.
            ctor.newInstance(text, detailsUrl, detailsScroll, mask, null)
        }
        return resultInstance as IapAnnouncementConfig
    }

    override fun toJson(writer: JsonWriter, value: IapAnnouncementConfig?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("details_url")
        detailsUrlAdapter.toJson(writer, value.detailsUrl)
        writer.name("details_scroll")
        detailsScrollAdapter.toJson(writer, value.detailsScroll)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 43 is 21 + 21 + 1 characters.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("IapAnnouncementConfig").append(')')
        return sb.toString()
    }
}
