/*
 * Converts WelroZoSubscriptionsRequest to and from JSON for Moshi, reading keys by index into
 * nullable locals and building the object only once both required keys have been seen. toJson
 * writes device_id then route_ids through the same two adapters.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WelroZoSubscriptionsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WelroZoSubscriptionsRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "device_id",
            "route_ids",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "deviceId",
        )

    /**
     * newParameterizedType builds the List<String> type so Moshi supplies a list adapter for it
     * rather than a plain String one.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "routeIds",
        )

    override fun fromJson(reader: JsonReader): WelroZoSubscriptionsRequest {
        var deviceId: String? = null
        var routeIds: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    deviceId = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                // An empty array is accepted and yields an empty list; only a null value here, or
                // a missing key, fails.
                1 ->
                    routeIds = listOfStringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("routeIds", "route_ids", reader)
                -1 -> {
                    // Unknown keys, such as a stray "platform", are skipped name and value so
                    // parsing continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so a missing device_id is reported before a missing
        // route_ids.
        return WelroZoSubscriptionsRequest(
                deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                routeIds ?: throw Util.missingProperty("routeIds", "route_ids", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WelroZoSubscriptionsRequest?,
    ) {
        // A null request throws instead of producing JSON null; nullSafe() is the way to allow it.
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("route_ids")
        listOfStringAdapter.toJson(writer, value_.routeIds)
        writer.endObject()
    }

    /**
     * Capacity 57 matches the built text,
     * "GeneratedJsonAdapter(WelroZoSubscriptionsRequest)".
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("WelroZoSubscriptionsRequest").append(')')
    }
}
