/*
 * Converts a VehiclesListResponse to and from a JSON object whose single required key, items,
 * holds an array read by a List<VehicleListItem> adapter from Moshi. fromJson consumes the whole
 * object, ignores unknown keys, and fails when items is absent or null. An empty array is accepted
 * and gives an empty list. toJson writes the list back under the same key.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem

class VehiclesListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VehiclesListResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("items")
    val itemsAdapter: JsonAdapter<List<VehicleListItem>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VehicleListItem::class.java),
        emptySet(),
        "items"
    )

    override fun fromJson(reader: JsonReader): VehiclesListResponse {
        reader.beginObject()
        var items: List<VehicleListItem>? = null
        while (reader.hasNext()) {
            // Because options lists just "items", the result is 0 for that key and -1 for any
            // other key.
            val g0 = reader.selectName(options)
            if (g0 != -1) {
                if (g0 != 0) {
                    continue
                }
                items = itemsAdapter.fromJson(reader)
                // The array adapter gives null for a JSON null, which the non-null items property
                // cannot hold, so reading stops with an error here.
                if (items == null) {
                    throw Util.unexpectedNull("items", "items", reader)
                }
                continue
            }
            // Extra keys such as {"items":[],"total":3} are dropped without error, value included.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // items is still null here only when the key never appeared.
        if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        }
        return VehiclesListResponse(items)
    }

    override fun toJson(writer: JsonWriter, value_: VehiclesListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("items")
            itemsAdapter.toJson(writer, value_.items)
            writer.endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(VehiclesListResponse)"
}
