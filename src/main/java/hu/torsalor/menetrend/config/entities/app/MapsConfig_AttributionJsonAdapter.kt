/*
 * Reads and writes MapsConfig.Attribution as a JSON object with the keys "id", "text" and "url".
 * The reader fills local variables from the nested adapters and tracks in a bitmask whether the
 * optional url key was seen. It then picks a constructor: the plain one when url was present,
 * otherwise a reflective one that lets the class apply its own default for url. Writing emits all
 * three keys in a fixed order.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import java.lang.reflect.Constructor

internal class MapsConfig_AttributionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapsConfig.Attribution>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "url")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val textAdapter: JsonAdapter<LocalizedString> = moshi.adapter<LocalizedString>(LocalizedString::class.java,
        emptySet(), "text")

    private val urlAdapter: JsonAdapter<LocalizedString?> = moshi.adapter<LocalizedString?>(LocalizedString::class.java,
        emptySet(), "url")

    /**
     * Cached so the reflective lookup runs only once; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MapsConfig.Attribution>? = null

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): MapsConfig.Attribution {
        // Starts with every bit set. A set bit asks the defaults constructor to use the class
        // default for that parameter, and only bit 2 (value 4, for url) is ever cleared.
        var bitMask0_ = -1

        var id: String? = null
        var text: LocalizedString? = null
        var url: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // text
                    text = textAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.unexpectedNull("text", "text", reader)
                    }
                }
                2 -> {
                    // url
                    url = urlAdapter.fromJson(reader)
                    // Clears the url bit even when the JSON value is null, so an explicit null
                    // gives url = null rather than the class default.
                    bitMask0_ = bitMask0_ and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals -1 with bit 2 cleared, which is true only when url was read. Example: an object
        // with just "id" and "text" leaves the mask at -1, so the reflective path runs; adding
        // "url" makes it -5 (0xFFFFFFFB), and the direct call is taken.
        if (bitMask0_ == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MapsConfig.Attribution(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                url = url
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<MapsConfig.Attribution> =
            this.constructorRef ?: MapsConfig.Attribution::class.java.getDeclaredConstructor(String::class.java, LocalizedString::class.java, LocalizedString::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The required id and text are still checked before this call, and the trailing null fills
        // the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            text ?: throw Util.missingProperty("text", "text", reader),
            url,
            bitMask0_,
            null
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    public override fun toJson(writer: JsonWriter, value: MapsConfig.Attribution?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("MapsConfig.Attribution").append(')') }
}
