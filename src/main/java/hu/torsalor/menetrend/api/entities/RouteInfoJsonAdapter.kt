/*
 * Reads and writes RouteInfo as a JSON object with five keys, of which only "description" may be
 * null or absent. fromJson collects values into nullable locals and a bitmask. It then chooses
 * between the ordinary constructor and Kotlin's synthetic defaults constructor, found by
 * reflection. With the synthetic constructor, an absent description gets the default declared in
 * RouteInfo rather than a value chosen here. The reflected constructor is looked up once and kept
 * in constructorRef.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RouteInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RouteInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "text_color", "badge_color")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * This separate adapter exists because description is the one field where an explicit JSON
     * null is accepted and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    @Volatile
    private var constructorRef: Constructor<RouteInfo>? = null
    override fun toString(): String = "GeneratedJsonAdapter(RouteInfo)"

    override fun fromJson(reader: JsonReader): RouteInfo {
        reader.beginObject()
        // With every bit set, every parameter still uses its default. Bit 2 (value 4) belongs to
        // description, the third constructor parameter.
        var mask: Int = -1
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var textColor: String? = null
        var badgeColor: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> {
                    // Clearing bit 2 turns -1 into -5, which marks description as supplied even
                    // when its JSON value is null.
                    description = nullableStringAdapter.fromJson(reader); mask = mask and -5
                }
                3 -> textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_textColor", "text_color", reader)
                4 -> badgeColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_badgeColor", "badge_color", reader)
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A cleared description bit means every parameter was read, so the plain constructor suffices
        if (mask == -5) return RouteInfo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                _textColor = textColor ?: throw Util.missingProperty("_textColor", "text_color", reader),
                _badgeColor = badgeColor ?: throw Util.missingProperty("_badgeColor", "badge_color", reader)
        )
        else {
            // The synthetic constructor takes the five strings, then the int mask, then a
            // DefaultConstructorMarker slot. This type list must match RouteInfo's primary
            // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor = this.constructorRef ?: RouteInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With mask -1, bit 2 is set, so the constructor ignores the null passed for
            // description and applies its default. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    name ?: throw Util.missingProperty("name", "name", reader),
                    description,
                    textColor ?: throw Util.missingProperty("_textColor", "text_color", reader),
                    badgeColor ?: throw Util.missingProperty("_badgeColor", "badge_color", reader),
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RouteInfo?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("description"); nullableStringAdapter.toJson(writer, value.description)
        writer.name("text_color"); stringAdapter.toJson(writer, value._textColor)
        writer.name("badge_color"); stringAdapter.toJson(writer, value._badgeColor)
        writer.endObject()
    }
}
