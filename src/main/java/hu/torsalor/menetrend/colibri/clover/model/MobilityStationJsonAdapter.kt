/*
 * Converts MobilityStation to and from JSON with Moshi. fromJson walks the keys of one object,
 * matches each key by index against the options table and keeps the latest value in a local
 * variable. Once the object ends, it builds the station and fails if a required field never
 * appeared. toJson writes every field in a fixed order under the same keys. The delegate adapters
 * are looked up from the Moshi instance once, at construction, and reused for every field of their
 * type.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityStationJsonAdapter(
    moshi: Moshi
): JsonAdapter<MobilityStation>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson depend on
     * those positions, so inserting a key shifts every later index.
     */
    private val options = JsonReader.Options.of(
        "id",
        "type",
        "brand",
        "name",
        "code",
        "lat",
        "lon",
        "custom_type",
        "capacity",
        "virtual",
        "rental_uris",
        "status",
        "vehicles_available",
        "spaces_available",
        "last_reported"
    )

    /**
     * Shared by the four required strings: id, type, brand and name.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Serves code, customType and status, all of which accept a JSON null.
     */
    private val codeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")

    /**
     * Boxed Int type, so a JSON null becomes a Kotlin null for capacity, vehicles_available,
     * spaces_available and last_reported.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "capacity")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "virtual")

    private val rentalUrisAdapter: JsonAdapter<MobilityStation.RentalUris?> =
        moshi.adapter(MobilityStation.RentalUris::class.java, emptySet(), "rentalUris")

    override fun fromJson(reader: JsonReader): MobilityStation {
        // After the loop, a null required local means its key never appeared. A null optional
        // local means the key was absent or explicitly null.
        var stationId: String? = null
        var type: String? = null
        var brand: String? = null
        var name: String? = null
        var code: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var customType: String? = null
        var capacity: Int? = null
        var virtual: Boolean? = null
        var rentalUris: MobilityStation.RentalUris? = null
        var status: String? = null
        var vehiclesAvailable: Int? = null
        var spacesAvailable: Int? = null
        var lastReported: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so with two "id" entries the last one
            // wins.
            when (reader.selectName(options)) {
                0 -> {
                    // A required key present with a JSON null fails here with unexpectedNull,
                    // which names both the property and the JSON key.
                    stationId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }

                2 -> {
                    brand = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand", reader)
                }

                3 -> {
                    name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                4 -> {
                    // Optional field, so a null value is kept without a check.
                    code = codeAdapter.fromJson(reader)
                }

                5 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "lat", reader)
                }

                6 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "lon", reader)
                }

                7 -> {
                    customType = codeAdapter.fromJson(reader)
                }

                8 -> {
                    capacity = integerAdapter.fromJson(reader)
                }

                9 -> {
                    virtual = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("virtual", "virtual", reader)
                }

                10 -> {
                    rentalUris = rentalUrisAdapter.fromJson(reader)
                }

                11 -> {
                    status = codeAdapter.fromJson(reader)
                }

                12 -> {
                    vehiclesAvailable = integerAdapter.fromJson(reader)
                }

                13 -> {
                    spacesAvailable = integerAdapter.fromJson(reader)
                }

                14 -> {
                    lastReported = integerAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent required key fails here with missingProperty; for example, an object without
        // "lat" leaves latitude null and the error names latitude and lat.
        return MobilityStation(
            id = stationId ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            code = code,
            latitude = latitude ?: throw Util.missingProperty("latitude", "lat", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "lon", reader),
            customType = customType,
            capacity = capacity,
            virtual = virtual ?: throw Util.missingProperty("virtual", "virtual", reader),
            rentalUris = rentalUris,
            status = status,
            vehiclesAvailable = vehiclesAvailable,
            spacesAvailable = spacesAvailable,
            lastReported = lastReported
        )
    }

    /**
     * A null station is rejected, so callers that need to write null must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: MobilityStation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and optional fields go through
        // the nullable adapters.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        idAdapter.toJson(writer, value.type)
        writer.name("brand")
        idAdapter.toJson(writer, value.brand)
        writer.name("name")
        idAdapter.toJson(writer, value.name)
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("custom_type")
        codeAdapter.toJson(writer, value.customType)
        writer.name("capacity")
        integerAdapter.toJson(writer, value.capacity)
        writer.name("virtual")
        booleanAdapter.toJson(writer, value.virtual)
        writer.name("rental_uris")
        rentalUrisAdapter.toJson(writer, value.rentalUris)
        writer.name("status")
        codeAdapter.toJson(writer, value.status)
        writer.name("vehicles_available")
        integerAdapter.toJson(writer, value.vehiclesAvailable)
        writer.name("spaces_available")
        integerAdapter.toJson(writer, value.spacesAvailable)
        writer.name("last_reported")
        integerAdapter.toJson(writer, value.lastReported)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MobilityStation)"
    }
}
