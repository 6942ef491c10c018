/*
 * Converts VehicleDetails.CapacityCell to and from a JSON object with keys "label" and "value",
 * both decoded as LocalizedString. Both keys are required and must be non-null, so there is no
 * mask and no reflective constructor. A JSON null fails while reading, and a missing key fails
 * only after the whole object has been consumed.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString

class VehicleDetails_CapacityCellJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VehicleDetails.CapacityCell>() {
    /**
     * Index 0 is "label", which fills the name property. Index 1 is "value".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

    /**
     * One delegate serves both keys because both have the same type. Its non-null type is enforced
     * by the explicit checks in fromJson.
     */
    private val nameAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    /**
     * 49 is exactly 21 for the prefix, 27 for "VehicleDetails.CapacityCell" and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("VehicleDetails.CapacityCell").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleDetails.CapacityCell {
        var label: LocalizedString? = null
        var value: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is rejected here, and the error names both the property and
                    // the JSON key.
                    label =
                        nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "label",
                            reader
                        )
                }
                1 -> {
                    value =
                        nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "value__",
                            "value",
                            reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These null checks catch keys that never appeared, because a null value would already
        // have thrown inside the loop.
        return VehicleDetails.CapacityCell(
            name = label ?: throw Util.missingProperty("name", "label", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VehicleDetails.CapacityCell?): Unit {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("label")
        nameAdapter.toJson(writer, value_.name)
        writer.name("value")
        nameAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
