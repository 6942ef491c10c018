/*
 * Converts TicketingLocation objects to and from JSON with Moshi, mapping snake_case keys such as
 * lat, lon, custom_type, opening_periods and product_ids onto the Kotlin properties. fromJson
 * walks the object once, matching each key against the options table and storing values in
 * nullable locals. The location is built only after the whole object is read, so missing required
 * keys are found at the end. The sub-adapters are fetched once from the Moshi instance in the
 * constructor and shared by fields of the same type, and toJson writes all twelve keys in a fixed
 * order.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation.OpeningPeriod

class TicketingLocationJsonAdapter(moshi: Moshi) :
    JsonAdapter<TicketingLocation>() {
    /**
     * The position of each key here is the index selectName returns, so the when branches in
     * fromJson must follow the same order; for example "lat" is index 4 and lands in latitude.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "name", "description", "lat", "lon", "address", "url", "status",
        "custom_type", "opening_periods", "product_ids"
    )
    /**
     * One String adapter serves id, type and name; a JSON null can still come back from it, which
     * is why fromJson checks each result.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    /**
     * Nullable String adapter shared by description, address, url, status and customType; for
     * these fields a JSON null and a missing key both leave the property null.
     */
    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description"
    )
    /**
     * Despite its name, this Double adapter reads and writes both latitude and longitude.
     */
    private val latitudeAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "latitude"
    )
    /**
     * Moshi resolves the element adapter for OpeningPeriod itself; the list as a whole may be
     * null.
     */
    private val openingPeriodsAdapter: JsonAdapter<List<OpeningPeriod>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            OpeningPeriod::class.java
        ),
        emptySet(),
        "openingPeriods"
    )
    /**
     * Declared non-null, but fromJson still guards against a JSON null for product_ids.
     */
    private val productIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, String::class.java
        ),
        emptySet(),
        "productIds"
    )

    /**
     * Each local starts null, so after the loop a null means the key never appeared or, for
     * optional fields, appeared as null. A key repeated in the input overwrites its earlier value.
     */
    override fun fromJson(reader: JsonReader): TicketingLocation {
        var id: String? = null
        var type: String? = null
        var name: String? = null
        var description: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var address: String? = null
        var url: String? = null
        var status: String? = null
        var customType: String? = null
        var openingPeriods: List<OpeningPeriod>? = null
        var productIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required field given as an explicit JSON null fails at once; unexpectedNull
                // reports the Kotlin name, the JSON key and the reader's position.
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "id",
                        "id",
                        reader
                    )

                1 -> type = idAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "type",
                        "type",
                        reader
                    )

                2 -> name = idAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "name",
                        "name",
                        reader
                    )

                // Optional field: a string or null is stored without checks.
                3 -> description =
                    descriptionAdapter.fromJson(reader)

                4 -> latitude = latitudeAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "latitude",
                        "lat",
                        reader
                    )

                5 -> longitude = latitudeAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "longitude",
                        "lon",
                        reader
                    )

                6 -> address = descriptionAdapter.fromJson(reader)
                7 -> url = descriptionAdapter.fromJson(reader)
                8 -> status = descriptionAdapter.fromJson(reader)
                9 -> customType = descriptionAdapter.fromJson(reader)
                // opening_periods may be null, while product_ids below must be present as an
                // array; an empty array is accepted.
                10 -> openingPeriods = openingPeriodsAdapter.fromJson(reader)
                11 -> productIds = productIdsAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "productIds",
                        "product_ids",
                        reader
                    )

                -1 -> {
                    // For an unrecognized key, both the name and its whole value are skipped,
                    // including nested objects or arrays, so extra keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked in argument order. For example, an object holding only id,
        // type and name fails on latitude, and the error names the JSON key lat.
        return TicketingLocation(
            id = id ?: throw missingProperty("id", "id", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            description = description,
            latitude = latitude
                ?: throw missingProperty("latitude", "lat", reader),
            longitude = longitude
                ?: throw missingProperty("longitude", "lon", reader),
            address = address,
            url = url,
            status = status,
            customType = customType,
            openingPeriods = openingPeriods,
            productIds = productIds
                ?: throw missingProperty("productIds", "product_ids", reader)
        )
    }

    /**
     * A null location is rejected instead of being written as JSON null; null support comes only
     * from wrapping this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TicketingLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the options order, and optional fields are handed to the nullable
        // adapter even when their value is null.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        idAdapter.toJson(writer, value.type)
        writer.name("name")
        idAdapter.toJson(writer, value.name)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("lat")
        latitudeAdapter.toJson(writer, value.latitude)
        writer.name("lon")
        latitudeAdapter.toJson(writer, value.longitude)
        writer.name("address")
        descriptionAdapter.toJson(writer, value.address)
        writer.name("url")
        descriptionAdapter.toJson(writer, value.url)
        writer.name("status")
        descriptionAdapter.toJson(writer, value.status)
        writer.name("custom_type")
        descriptionAdapter.toJson(writer, value.customType)
        writer.name("opening_periods")
        openingPeriodsAdapter.toJson(writer, value.openingPeriods)
        writer.name("product_ids")
        productIdsAdapter.toJson(writer, value.productIds)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketingLocation)"
    }
}
