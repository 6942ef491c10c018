package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The JSON reader/writer for [DetailsResult]. A key that is absent keeps the field's default.
 */
class DetailsResultJsonAdapter(moshi: Moshi) : JsonAdapter<DetailsResult>() {

    /** Option indices 0 and 1 are the branch numbers matched in fromJson. */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "result")

    /**
     * Both the success flag and the result are read through adapters looked up from the Moshi
     * instance.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val resultAdapter: JsonAdapter<TripPlanDetails?> =
        moshi.adapter(TripPlanDetails::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): DetailsResult {
        // These start values equal the data class defaults, so a key that never comes gives the
        // same object as the constructor defaults.
        var success = false
        var result: TripPlanDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the option's index, or -1 for a name not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null from the adapter reads as false, the same as a missing flag; with a
                // repeated key the last value wins.
                0 -> success = booleanAdapter.fromJson(reader) ?: false
                1 -> result = resultAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DetailsResult(success, result)
    }

    /**
     * A null value cannot be written here; the caller has to wrap the adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DetailsResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        // The key is always written, with null when there is no result.
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DetailsResult)"
}
