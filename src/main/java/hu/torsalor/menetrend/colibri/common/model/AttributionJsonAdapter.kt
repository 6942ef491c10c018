/*
 * Converts Attribution to and from a JSON object with "name" and "url" keys, and reads and writes
 * both through one LocalizedString adapter. fromJson records in a bit mask which keys appeared.
 * When both appeared it calls the plain constructor; otherwise it builds through the
 * default-argument constructor, which it looks up by reflection once and then caches. toJson
 * writes both keys in a fixed order.
 */
package hu.torsalor.menetrend.colibri.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import java.lang.reflect.Constructor

class AttributionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Attribution>() {
    /**
     * The index selectName returns is the position in this list: 0 is name and 1 is url.
     */
    private val options: Options = Options.of("name", "url")

    private val nameAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    /**
     * Volatile so that a constructor looked up on one thread is visible to others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Attribution>? = null

    override fun fromJson(reader: JsonReader): Attribution {
        var name: LocalizedString? = null
        var url: LocalizedString? = null
        // Starts with every bit set, and each key found clears its own bit. A set bit tells the
        // default-argument constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nameAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    url = nameAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc. If only name was sent, the mask is
        // 0xfffffffe, so url takes its default null.
        return if (mask == 0xfffffffc.toInt()) {
            Attribution(name, url)
        } else {
            val localConstructor = constructorRef ?: Attribution::class.java.getDeclaredConstructor(
                LocalizedString::class.java,
                LocalizedString::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The trailing null fills the marker parameter of the default-argument constructor.
            localConstructor.newInstance(name, url, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Attribution?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("url")
        nameAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Attribution)"
}
