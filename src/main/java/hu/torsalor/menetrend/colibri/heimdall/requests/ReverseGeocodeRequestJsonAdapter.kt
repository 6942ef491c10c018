/*
 * Converts ReverseGeocodeRequest to and from JSON. init prepares a name table and three delegate
 * adapters. fromJson walks the object's keys in any order, collecting values into nullable locals.
 * Once the object is closed, it requires both coordinates before building the request. toJson
 * emits session_id, lat, lon and telemetry in that fixed order. The table order and the when
 * branch numbers must stay aligned.
 */
package hu.torsalor.menetrend.colibri.heimdall.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry

class ReverseGeocodeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReverseGeocodeRequest>() {
    /**
     * selectName yields 0 for session_id, 1 for lat, 2 for lon, 3 for telemetry, and -1 for
     * anything else.
     */
    private val options: JsonReader.Options
    private val nullableStringAdapter: JsonAdapter<String?>
    /**
     * One primitive double adapter is shared by lat and lon.
     */
    private val doubleAdapter: JsonAdapter<Double>
    private val nullableTelemetryAdapter: JsonAdapter<Telemetry?>

    override fun fromJson(reader: JsonReader): ReverseGeocodeRequest {
        var sessionId: String? = null
        // Boxed nullable locals let a real coordinate of 0.0 be told apart from a missing key.
        var lat: Double? = null
        var lon: Double? = null
        var telemetry: Telemetry? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped name and value together, so extra fields sent by
                    // the other side are ignored.
                    reader.skipValue()
                }

                0 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    // Throws if the delegate yields null for lat, so a stored coordinate is never
                    // null; a repeated lat key overwrites the earlier value.
                    lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lat", "lat", reader
                    )
                }

                2 -> {
                    lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lon", "lon", reader
                    )
                }

                3 -> {
                    telemetry = nullableTelemetryAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: {"lat":47.5} parses lat but then fails with a missing-property error for lon;
        // {"lat":0,"lon":0} succeeds with both coordinates at 0.0.
        return ReverseGeocodeRequest(
            sessionId,
            lat ?: throw Util.missingProperty("lat", "lat", reader),
            lon ?: throw Util.missingProperty("lon", "lon", reader),
            telemetry
        )
    }

    init {
        options = JsonReader.Options.of("session_id", "lat", "lon", "telemetry")
        nullableStringAdapter = moshi.adapter<String?>(
            String::class.java, emptySet(), "sessionId"
        )
        // Looks up the primitive double class, so the delegate works on unboxed numbers.
        doubleAdapter = moshi.adapter(
            Double::class.javaPrimitiveType!!, emptySet(), "lat"
        )
        nullableTelemetryAdapter = moshi.adapter<Telemetry?>(
            Telemetry::class.java, emptySet(), "telemetry"
        )
    }

    override fun toJson(writer: JsonWriter, value: ReverseGeocodeRequest?) {
        // Null requests are refused; wrap with nullSafe() to allow them.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("lat")
        // JsonWriter rejects NaN and infinite doubles unless it is lenient, so such a coordinate
        // fails to serialize.
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.name("telemetry")
        nullableTelemetryAdapter.toJson(writer, value.telemetry)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReverseGeocodeRequest)"
    }
}
