/*
 * Reads and writes TransitAgency values as JSON objects through Moshi. fromJson accepts keys in
 * any order, matches them against options by index and skips unknown ones. It also records in a
 * bitmask which optional properties appeared. It then builds the result through the primary
 * constructor when all of them appeared, or otherwise through the Kotlin defaults constructor,
 * which it finds by reflection and caches. toJson writes all six properties in a fixed order. Both
 * directions share the delegate adapters that are fetched from the Moshi instance once, at
 * construction.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAgencyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitAgency>() {
    /**
     * The key order here fixes the indices that selectName returns and that the when branches in
     * fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
        "url", "timezone", "lang", "phone")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * One adapter serves all five optional string properties, and its nullable type lets each of
     * them hold null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * The first fromJson call that needs the defaults constructor fills this field, and later
     * calls reuse it.
     */
    @Volatile
    private var constructor: Constructor<TransitAgency>? = null

    override fun fromJson(reader: JsonReader): TransitAgency {
        var id: String? = null
        var name: String? = null
        var url: String? = null
        var timezone: String? = null
        var lang: String? = null
        var phone: String? = null
        // All bits start set, meaning every property still needs its default; each optional key
        // that is read clears its own bit, and bit 0 for id is never cleared.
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
                    // An explicit JSON null for id fails here, while an absent id only fails when
                    // the result is built.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // counts as present.
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    timezone = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    lang = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC1 has only bits 1 to 5 clear, so the direct call is taken only when all five
        // optional keys appeared.
        return if (mask == 0xFFFFFFC1.toInt()) {
            TransitAgency(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                url = url,
                timezone = timezone,
                lang = lang,
                phone = phone
            )
        } else {
            // Example: input with only id and name leaves mask 0xFFFFFFFD, and its set bits 2 to 5
            // make the defaults constructor supply url, timezone, lang and phone.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransitAgency> = this.constructor ?: TransitAgency::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            // The mask and a trailing null marker argument follow the six properties, matching the
            // parameter list looked up above.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                url,
                timezone,
                lang,
                phone,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitAgency?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("timezone")
        stringAdapter.toJson(writer, value.timezone)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter").append('(').append("TransitAgency").append(')')
    }
}
