/*
 * Converts TicketingProduct to and from JSON with Moshi, reading group_id and group_name into
 * groupId and groupName. fromJson scans the object once, holds each value in a nullable local and
 * then builds the product. A JSON null for id or name fails immediately, while an absent id or
 * name fails once the object has been read. Two nullable String adapters cover all six fields,
 * split between required and optional ones.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TicketingProductJsonAdapter(moshi: Moshi) : JsonAdapter<TicketingProduct>() {

    /**
     * The key order gives the selectName indices 0 to 5 that the when branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "url", "price", "group_id", "group_name"
    )

    /**
     * Shared by id and name; it is typed nullable so a JSON null comes back as null and the caller
     * decides that this is an error.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by url, price, group_id and group_name, all of which accept null.
     */
    private val urlAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "url"
    )

    /**
     * Declared to return a nullable product, but every path either returns a TicketingProduct or
     * throws.
     */
    override fun fromJson(reader: JsonReader): TicketingProduct? {
        var id: String? = null
        var name: String? = null
        var url: String? = null
        var price: String? = null
        var groupId: String? = null
        var groupName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails immediately with both names in the error.
                0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> name = idAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                // Optional fields store null or a string without checks.
                2 -> url = urlAdapter.fromJson(reader)
                3 -> price = urlAdapter.fromJson(reader)
                4 -> groupId = urlAdapter.fromJson(reader)
                5 -> groupName = urlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without id fails here before name is checked, since arguments are evaluated in
        // order.
        return TicketingProduct(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            url = url,
            price = price,
            groupId = groupId,
            groupName = groupName
        )
    }

    /**
     * A null product throws instead of being written as JSON null; otherwise all six keys are
     * written in options order.
     */
    override fun toJson(writer: JsonWriter, value: TicketingProduct?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        idAdapter.toJson(writer, value.name)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.name("price")
        urlAdapter.toJson(writer, value.price)
        writer.name("group_id")
        urlAdapter.toJson(writer, value.groupId)
        writer.name("group_name")
        urlAdapter.toJson(writer, value.groupName)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketingProduct)"
    }
}
