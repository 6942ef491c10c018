/*
 * Converts VehicleDetails.FeatureBadge to and from a JSON object with a required "label" (the name
 * property) and an optional "icon". Only icon is tracked in the mask, on bit 1. When "icon" was
 * read, the primary constructor is called. Otherwise the default-arguments constructor is looked
 * up by reflection, cached in constructorRef, and called with the mask so that icon gets its
 * declared default. Both paths reject a missing or null label.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import java.lang.reflect.Constructor

class VehicleDetails_FeatureBadgeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VehicleDetails.FeatureBadge>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label", "icon")

    private val nameAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    /**
     * Nullable delegate, so an explicit JSON null for "icon" is stored and still counts as
     * present.
     */
    private val iconAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "icon")

    @Volatile
    private var constructorRef: Constructor<VehicleDetails.FeatureBadge>? = null

    /**
     * 49 is exactly 21 + 27 for "VehicleDetails.FeatureBadge" + 1.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("VehicleDetails.FeatureBadge").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleDetails.FeatureBadge {
        var name: LocalizedString? = null
        // Bit 0 is never cleared, because name is checked for null directly rather than defaulted.
        var mask = -1

        var iconName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "label", reader)
                }
                1 -> {
                    iconName = iconAdapter.fromJson(reader)
                    // Clears bit 1, which is the icon parameter's position in the constructor.
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when "icon" appeared. Without it the mask stays -1, and bit 1 tells the
        // reflective constructor to use icon's default.
        if (mask == 0xfffffffd.toInt()) {
            return VehicleDetails.FeatureBadge(
                name = name ?: throw Util.missingProperty("name", "label", reader),
                icon = iconName
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VehicleDetails.FeatureBadge> = this.constructorRef
                ?: VehicleDetails.FeatureBadge::class.java.getDeclaredConstructor(
                    LocalizedString::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // name is null-checked before the reflective call as well, so a badge with no "label"
            // fails on both paths.
            return localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "label", reader),
                iconName,
                mask,
                null
            )
        }
    }

    /**
     * Null roots are refused. Wrap the adapter with nullSafe() to allow them.
     */
    override fun toJson(writer: JsonWriter, value_: VehicleDetails.FeatureBadge?): Unit {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("label")
        nameAdapter.toJson(writer, value_.name)
        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
