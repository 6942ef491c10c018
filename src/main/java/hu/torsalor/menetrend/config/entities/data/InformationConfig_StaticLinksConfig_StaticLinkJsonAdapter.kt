/*
 * Converts one static link entry to and from JSON. It holds a string id and icon_id, a localized
 * name and description, and a nested target object. All five members are required and must be
 * non-null, so fromJson gathers them in any order, skips unknown keys, and builds the StaticLink
 * only after the object ends, throwing on the first absent member. The nested target is read in
 * full by its own adapter before control returns to the loop.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.localization.LocalizedString

class InformationConfig_StaticLinksConfig_StaticLinkJsonAdapter(moshi: Moshi) :
    JsonAdapter<InformationConfig.StaticLinksConfig.StaticLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "icon_id", "name", "description", "target")

    /**
     * This adapter also reads and writes icon_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared LocalizedString adapter for name and description.
     */
    private val textAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    /**
     * Reads the whole nested target object and leaves the reader positioned just after it.
     */
    private val targetAdapter: JsonAdapter<InformationConfig.StaticLinksConfig.StaticLink.Target> =
            moshi.adapter(InformationConfig.StaticLinksConfig.StaticLink.Target::class.java, emptySet(),
            "target")

    /**
     * 68 is 21 prefix characters, 46 for the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("InformationConfig.StaticLinksConfig.StaticLink").append(')')
    }

    public override fun fromJson(reader: JsonReader): InformationConfig.StaticLinksConfig.StaticLink {
        var id: String? = null
        var iconId: String? = null
        var name: LocalizedString? = null
        var description: LocalizedString? = null
        var target: InformationConfig.StaticLinksConfig.StaticLink.Target? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit null for any member fails at once through unexpectedNull, which gets
            // both the Kotlin and JSON names. A duplicate key simply replaces the earlier value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> iconId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconId", "icon_id",
                        reader)
                2 -> name = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> description = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                4 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                        "target", reader)
                -1 -> {
                    // selectName leaves an unknown name unconsumed, which is why skipName comes
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here, after endObject. The error therefore reports the first
        // missing member in the order id, icon_id, name, description, target.
        return InformationConfig.StaticLinksConfig.StaticLink(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            iconId = iconId ?: throw Util.missingProperty("iconId", "icon_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            target = target ?: throw Util.missingProperty("target", "target", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value: InformationConfig.StaticLinksConfig.StaticLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the five members in a fixed order under the same JSON names that fromJson
        // accepts, so the output reads back through this adapter.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("icon_id")
        stringAdapter.toJson(writer, value.iconId)
        writer.name("name")
        textAdapter.toJson(writer, value.name)
        writer.name("description")
        textAdapter.toJson(writer, value.description)
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
