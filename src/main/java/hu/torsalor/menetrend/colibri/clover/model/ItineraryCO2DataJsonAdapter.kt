/*
 * Reads and writes ItineraryCO2Data as a JSON object with two required numeric keys, emitted and
 * saved. fromJson gathers the values in any key order, skips unknown keys and builds the object
 * only after the whole object is consumed. toJson always writes both keys.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ItineraryCO2DataJsonAdapter(moshi: Moshi) : JsonAdapter<ItineraryCO2Data>() {
    private val options: JsonReader.Options = JsonReader.Options.of("emitted", "saved")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "emitted")

    override fun fromJson(reader: JsonReader): ItineraryCO2Data {
        var emitted: Double? = null
        var saved: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0 and 1 follow the order in options, and -1 means a key outside it.
            when (reader.selectName(options)) {
                0 -> emitted = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("emitted", "emitted", reader)
                1 -> saved = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("saved", "saved", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys fail here, with emitted checked first: {"saved": 1.5} throws for emitted,
        // while {"emitted": null} has already failed inside the loop.
        return ItineraryCO2Data(
            emitted ?: throw Util.missingProperty("emitted", "emitted", reader),
            saved ?: throw Util.missingProperty("saved", "saved", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ItineraryCO2Data?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("emitted")
        doubleAdapter.toJson(writer, value.emitted)
        writer.name("saved")
        doubleAdapter.toJson(writer, value.saved)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the result's exact length: 21 prefix characters, 16 for the class name and one for
        // the parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("ItineraryCO2Data").append(')')
        return sb.toString()
    }
}
