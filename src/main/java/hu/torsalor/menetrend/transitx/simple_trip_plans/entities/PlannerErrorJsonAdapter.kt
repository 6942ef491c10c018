package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads whatever value the planner sends as its error, skipping its content, since [PlannerError]
 * keeps none; writes it back as an empty object.
 */
@Suppress("unused")
public class PlannerErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlannerError>() {
    override fun toString(): String = "GeneratedJsonAdapter(PlannerError)"

    override fun fromJson(reader: JsonReader): PlannerError {
        // skipValue consumes any shape, object, array, string or number, so the reader stays on
        // the next key and nothing of the content is kept.
        reader.skipValue()
        return PlannerError()
    }

    override fun toJson(writer: JsonWriter, value: PlannerError?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always written as {}, so a round trip loses whatever the planner sent.
        writer.beginObject()
        writer.endObject()
    }
}
