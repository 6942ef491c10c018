/*
 * Reads and writes a TicketingLocationsResponse as a JSON object holding two required arrays,
 * locations and products. Moshi builds each list adapter once, in the constructor. fromJson walks
 * the object's keys and matches each one against options by index. It hands each matched value to
 * its list adapter and skips unknown keys with their values. Reading fails unless both fields
 * appear with non-null values, and toJson writes them in the same order.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation
import hu.torsalor.menetrend.colibri.clover.model.TicketingProduct

class TicketingLocationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TicketingLocationsResponse>() {
    /**
     * The index of each name here is what selectName returns, so locations is 0 and products is 1;
     * reordering these names means swapping the branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("locations", "products")
    val locationsAdapter: JsonAdapter<List<TicketingLocation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TicketingLocation::class.java),
        emptySet(),
        "locations"
    )
    val productsAdapter: JsonAdapter<List<TicketingProduct>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TicketingProduct::class.java),
        emptySet(),
        "products"
    )

    override fun fromJson(reader: JsonReader): TicketingLocationsResponse {
        reader.beginObject()
        var locations: List<TicketingLocation>? = null
        var products: List<TicketingProduct>? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options; when the same key appears more than
            // once, the last value wins.
            val g0 = reader.selectName(options)
            if (g0 != -1) {
                if (g0 != 0) {
                    if (g0 != 1) {
                        continue
                    }
                    products = productsAdapter.fromJson(reader)
                    if (products == null) {
                        throw Util.unexpectedNull("products", "products", reader)
                    }
                    continue
                }
                locations = locationsAdapter.fromJson(reader)
                if (locations == null) {
                    throw Util.unexpectedNull("locations", "locations", reader)
                }
                continue
            }
            // Both the unknown key and its whole value, nested or not, must be consumed, or the
            // next hasNext/selectName would read from the wrong place.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // These checks run after endObject, so a key that is absent is only reported once the
        // whole object has been read; an explicit JSON null is reported earlier, inside the loop.
        if (locations == null) {
            throw Util.missingProperty("locations", "locations", reader)
        }
        if (products == null) {
            throw Util.missingProperty("products", "products", reader)
        }
        return TicketingLocationsResponse(locations, products)
    }

    override fun toJson(writer: JsonWriter, value_: TicketingLocationsResponse?) {
        if (value_ == null) {
            // A null response is refused here; callers that need to write null must use the
            // nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("locations")
            locationsAdapter.toJson(writer, value_.locations)
            writer.name("products")
            productsAdapter.toJson(writer, value_.products)
            writer.endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(TicketingLocationsResponse)"
}
