/*
 * Converts a VehiclesDetailResponse to and from a JSON object with one required key, item, whose
 * value goes to the VehicleDetails adapter that Moshi supplies. fromJson keeps only the last item
 * it sees, skips every other key, and throws if item is missing or null. toJson writes that single
 * field back.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails

class VehiclesDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VehiclesDetailResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("item")
    val itemAdapter: JsonAdapter<VehicleDetails> = moshi.adapter(VehicleDetails::class.java, emptySet(), "item")

    override fun fromJson(reader: JsonReader): VehiclesDetailResponse {
        reader.beginObject()
        var item: VehicleDetails? = null
        while (reader.hasNext()) {
            // Only index 0 ("item") or -1 (an unknown key) can come back, because options holds
            // one name.
            val g0 = reader.selectName(options)
            if (g0 != -1) {
                if (g0 != 0) {
                    continue
                }
                item = itemAdapter.fromJson(reader)
                if (item == null) {
                    throw Util.unexpectedNull("item", "item", reader)
                }
                continue
            }
            // An unknown key is consumed together with its value, so the reader stays aligned on
            // the next key.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // For example, {} or {"other":1} reaches this point with item still null and fails as a
        // missing property, while {"item":null} has already failed above as an unexpected null.
        if (item == null) {
            throw Util.missingProperty("item", "item", reader)
        }
        return VehiclesDetailResponse(item)
    }

    override fun toJson(writer: JsonWriter, value_: VehiclesDetailResponse?) {
        // The nullSafe wrapper is the supported way to write a null response.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("item")
            itemAdapter.toJson(writer, value_.item)
            writer.endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(VehiclesDetailResponse)"
}
