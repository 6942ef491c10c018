/*
 * Converts ForwardGeocodeRequest to and from JSON by hand. The init block builds one name table
 * and three delegate adapters per instance. fromJson matches each incoming key against that table
 * and stores the value in a local variable. Only after the closing brace does it build the
 * request, so the order of keys in the JSON does not matter. toJson writes the four fields back in
 * a fixed order under the same names. Each name's position in the table must equal its branch
 * number in fromJson.
 */
package hu.torsalor.menetrend.colibri.heimdall.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry

class ForwardGeocodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ForwardGeocodeRequest>() {
    /**
     * Holds session_id, address, bounds and telemetry in that order; selectName returns the
     * matching position, or -1 for any other key.
     */
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    /**
     * One adapter serves both sessionId and bounds, since both are optional strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableTelemetryAdapter: JsonAdapter<Telemetry?>

    /**
     * Reads exactly one JSON object, so the reader must be positioned at its opening brace.
     */
    override fun fromJson(reader: JsonReader): ForwardGeocodeRequest {
        // Each local starts null, so a key absent from the JSON leaves its field null; if a key
        // appears twice, the last value wins because each branch overwrites.
        var sessionId: String? = null
        var address: String? = null
        var bounds: String? = null
        var telemetry: Telemetry? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes both the name and its value so the next pass of the loop starts at
                    // the following key.
                    reader.skipValue()
                }

                0 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    // A present but null address is rejected here with an error naming the key,
                    // rather than being stored.
                    address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "address", "address", reader
                    )
                }

                2 -> {
                    bounds = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    telemetry = nullableTelemetryAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: {"address":"Main St"} yields a request whose other three fields are null;
        // {"bounds":"x"} fails with a missing-property error for address.
        return ForwardGeocodeRequest(
            sessionId,
            address ?: throw Util.missingProperty("address", "address", reader),
            bounds,
            telemetry
        )
    }

    init {
        // Keep this order in step with the when branches in fromJson.
        options = JsonReader.Options.of("session_id", "address", "bounds", "telemetry")
        nullableStringAdapter = moshi.adapter<String?>(
            String::class.java, emptySet(), "sessionId"
        )
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "address")
        nullableTelemetryAdapter = moshi.adapter<Telemetry?>(
            Telemetry::class.java, emptySet(), "telemetry"
        )
    }

    override fun toJson(writer: JsonWriter, value: ForwardGeocodeRequest?) {
        // A null request is refused; callers that need null support must wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every name is written, even when its value is null; whether a null field reaches the
        // output depends on the writer's serializeNulls setting.
        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("bounds")
        nullableStringAdapter.toJson(writer, value.bounds)
        writer.name("telemetry")
        nullableTelemetryAdapter.toJson(writer, value.telemetry)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ForwardGeocodeRequest)"
    }
}
