/*
 * Converts TicketingLocation.OpeningPeriod to and from a JSON object with the keys dow, opens and
 * closes, all of which are required. fromJson gathers the values in nullable locals while scanning
 * the object and then builds the period. A JSON null therefore fails at its key, while a missing
 * key fails only after the object ends. One Int adapter serves both opens and closes.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation.OpeningPeriod

class TicketingLocation_OpeningPeriodJsonAdapter(moshi: Moshi) :
    JsonAdapter<OpeningPeriod>() {
    /**
     * The indices 0, 1 and 2 that selectName returns for these keys match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dow", "opens", "closes")
    private val dayOfWeekAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "dayOfWeek"
    )
    /**
     * Shared by opens and closes; the "opens" argument does not limit it to that field.
     */
    private val opensAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "opens"
    )

    override fun fromJson(reader: JsonReader): OpeningPeriod {
        var dayOfWeek: String? = null
        var opens: Int? = null
        var closes: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for dow throws at once, and the error names both dayOfWeek and dow.
                0 -> dayOfWeek = dayOfWeekAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "dayOfWeek",
                        "dow",
                        reader
                    )

                1 -> opens = opensAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "opens",
                        "opens",
                        reader
                    )

                2 -> closes = opensAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "closes",
                        "closes",
                        reader
                    )

                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in the order dow, opens, closes, so an object lacking both
        // opens and closes reports opens.
        return OpeningPeriod(
            dayOfWeek = dayOfWeek ?: throw missingProperty("dayOfWeek", "dow", reader),
            opens = opens ?: throw missingProperty("opens", "opens", reader),
            closes = closes ?: throw missingProperty("closes", "closes", reader)
        )
    }

    /**
     * A null period is refused, and all three keys are written for every non-null one.
     */
    override fun toJson(writer: JsonWriter, value: OpeningPeriod?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dow")
        dayOfWeekAdapter.toJson(writer, value.dayOfWeek)
        writer.name("opens")
        opensAdapter.toJson(writer, value.opens)
        writer.name("closes")
        opensAdapter.toJson(writer, value.closes)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketingLocation.OpeningPeriod)"
    }
}
