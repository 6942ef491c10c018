/*
 * Reads and writes TransitAlert values as JSON objects through Moshi, using the same scheme for
 * every property. fromJson reads keys in any order, dispatches on the option index and skips
 * unknown keys. It delegates each value to one of four adapters: one for strings, one for boxed
 * Long, one for List<String> and one for TranslatedString. A bitmask tracks which of the eight
 * optional properties appeared. When all appeared, the primary constructor is called; otherwise
 * the cached defaults constructor receives the mask and fills the missing ones. toJson writes all
 * nine properties in declaration order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAlertJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitAlert>() {
    /**
     * The index of each key here must match the when branch that handles it in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "start",
        "end", "timestamp", "stopIds", "routeIds", "url", "header", "description")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * The boxed Long type is used so that start, end and timestamp can hold null instead of a
     * primitive.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "start")

    /**
     * The element type String is given explicitly because Moshi needs the full parameterized type
     * to read the list elements.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "stopIds")

    private val translatedStringAdapter: JsonAdapter<TranslatedString?> =
        moshi.adapter(TranslatedString::class.java, emptySet(), "url")

    /**
     * The first fromJson call that needs the defaults constructor fills this field, and later
     * calls reuse it.
     */
    @Volatile
    private var constructor: Constructor<TransitAlert>? = null

    override fun fromJson(reader: JsonReader): TransitAlert {
        var id: String? = null
        var start: Long? = null
        var end: Long? = null
        var timestamp: Long? = null
        var stopIds: List<String>? = null
        var routeIds: List<String>? = null
        var url: TranslatedString? = null
        var header: TranslatedString? = null
        var description: TranslatedString? = null
        // Bits 1 to 8 stand for start through description; each one is cleared when its key is
        // read, and bit 0 for id stays set.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A JSON null for id fails at once; a missing id key fails only when the
                    // result is built.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    start = longAdapter.fromJson(reader)
                    // The bit is cleared whatever the value read, so "start": null counts as
                    // present and skips the default.
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    end = longAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    timestamp = longAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    stopIds = listOfStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    routeIds = listOfStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    url = translatedStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    header = translatedStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    description = translatedStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFE01 has bits 1 to 8 clear, so this branch is taken only when every optional key
        // appeared.
        return if (mask == 0xFFFFFE01.toInt()) {
            TransitAlert(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                start = start,
                end = end,
                timestamp = timestamp,
                stopIds = stopIds,
                routeIds = routeIds,
                url = url,
                header = header,
                description = description
            )
        } else {
            // The list parameters are looked up as plain List because reflection sees erased
            // types. Example: input with id and header only gives mask 0xFFFFFF7F, so the defaults
            // constructor supplies the seven other optional values.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransitAlert> = this.constructor ?: TransitAlert::class.java.getDeclaredConstructor(String::class.java,
                Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                List::class.java, List::class.java, TranslatedString::class.java, TranslatedString::class.java,
                TranslatedString::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            // The argument order must match the parameter types looked up above, ending with the
            // mask and a null marker.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                start,
                end,
                timestamp,
                stopIds,
                routeIds,
                url,
                header,
                description,
                mask,
                null
            )
        }
    }

    /**
     * Null optional values are still passed to their adapters, so the writer's own null handling
     * decides whether those keys are written.
     */
    override fun toJson(writer: JsonWriter, value: TransitAlert?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("start")
        longAdapter.toJson(writer, value.start)
        writer.name("end")
        longAdapter.toJson(writer, value.end)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("stopIds")
        listOfStringAdapter.toJson(writer, value.stopIds)
        writer.name("routeIds")
        listOfStringAdapter.toJson(writer, value.routeIds)
        writer.name("url")
        translatedStringAdapter.toJson(writer, value.url)
        writer.name("header")
        translatedStringAdapter.toJson(writer, value.header)
        writer.name("description")
        translatedStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter").append('(').append("TransitAlert").append(')')
    }
}
