/*
 * Reads and writes TransitTripDetails as a JSON object with eight keys. Each value goes to an
 * adapter taken from the Moshi instance passed in. fromJson walks the object once, keeps each
 * recognised value in a local, and clears one bit of an int mask for every defaulted field it
 * meets. tripId and stopTimes have no bit; their presence is checked after the loop. If all six
 * defaulted fields arrived, the final mask leads to a direct constructor call; otherwise a cached
 * reflective call to the default-argument constructor fills the absent fields with their declared
 * defaults. toJson always writes the same eight keys in a fixed order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitTripDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<TransitTripDetails>() {

    /**
     * Each name's index in this list is the number selectName returns in fromJson, so reordering
     * the names means renumbering the when branches. The JSON key customFields fills the
     * customProperties property.
     */
    private val optionsLong: JsonReader.Options =
        JsonReader.Options.of(
            "tripId",
            "serviceDate",
            "vehicle",
            "polyline",
            "alertIds",
            "stopTimes",
            "bookingDetails",
            "customFields"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "tripId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "serviceDate")

    private val vehicleAdapter: JsonAdapter<TransitVehicle?> =
        moshi.adapter(
            TransitVehicle::class.java,
            kotlin.collections.emptySet(),
            "vehicle"
        )

    private val polylineAdapter: JsonAdapter<TransitPolyline?> =
        moshi.adapter(
            TransitPolyline::class.java,
            kotlin.collections.emptySet(),
            "polyline"
        )

    private val alertIdsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            kotlin.collections.emptySet(),
            "alertIds"
        )

    private val stopsAdapter: JsonAdapter<List<TransitStopTime>?> =
        moshi.adapter<List<TransitStopTime>?>(
            Types.newParameterizedType(
                List::class.java,
                TransitStopTime::class.java
            ),
            kotlin.collections.emptySet(),
            "stopTimes"
        )

    private val bookingDetailsAdapter: JsonAdapter<TransitBookingDetails?> =
        moshi.adapter(
            TransitBookingDetails::class.java,
            kotlin.collections.emptySet(),
            "bookingDetails"
        )
    /**
     * Requested under the name customProperties although the JSON key is customFields. Unlike the
     * other adapter fields its type is non-null, and fromJson rejects a JSON null for this key.
     */
    private val customPropertiesAdapter: JsonAdapter<List<TransitCustomField>> =
        moshi.adapter<List<TransitCustomField>>(
            Types.newParameterizedType(
                List::class.java,
                TransitCustomField::class.java
            ),
            kotlin.collections.emptySet(),
            "customProperties"
        )

    @Volatile
    private var constructorRef: Constructor<TransitTripDetails>? = null
    override fun fromJson(reader: JsonReader): TransitTripDetails {
        reader.beginObject()

        // All bits start set. Bits 1–4, 6 and 7 follow the constructor positions of serviceDate,
        // vehicle, polyline, alertIds, bookingDetails and customProperties, and a bit is cleared
        // when its key is read, even if the value is null; a bit left set asks for the default.
        var mask: Int = -1
        var id: String? = null
        var serviceDate: String? = null
        var vehicle: TransitVehicle? = null
        var polyline: TransitPolyline? = null
        var alertIds: List<String>? = null
        var stops: List<TransitStopTime>? = null
        var bookingDetails: TransitBookingDetails? = null
        var customProperties: List<TransitCustomField>? = null

        while (reader.hasNext()) {
            when (reader.selectName(optionsLong)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null fails here at once with unexpectedNull, while an absent tripId is
                // caught only after the loop. A repeated key simply overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripId", "tripId", reader)

                1 -> {
                    serviceDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    polyline = polylineAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    alertIds = alertIdsAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                // stopTimes clears no bit: like tripId it is required, so a null fails here and an
                // absent key fails when the object is built.
                5 -> stops = stopsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopTimes", "stopTimes", reader)

                6 -> {
                    bookingDetails = bookingDetailsAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    customProperties = customPropertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("customProperties", "customFields", reader)
                    mask = mask and 128.inv()
                }
            }
        }

        reader.endObject()

        // -223 is -1 with bits worth 2+4+8+16+64+128 = 222 cleared, so every defaulted key was
        // present and the plain constructor can take the values as read. The cast on
        // customProperties holds because bit 7 is cleared only after a non-null read.
        return if (mask == -223) {
            TransitTripDetails(
                tripId = id ?: throw Util.missingProperty("tripId", "tripId", reader),
                serviceDate = serviceDate,
                vehicle = vehicle,
                polyline = polyline,
                alertIds = alertIds,
                stopTimes = stops ?: throw Util.missingProperty("stopTimes", "stopTimes", reader),
                bookingDetails = bookingDetails,
                customProperties = customProperties as List<TransitCustomField>
            )
        } else {
            // Example: {"tripId":"t","stopTimes":[],"vehicle":null} leaves mask = -1 and 4.inv() =
            // -5, so this branch runs, and bits 1, 3, 4, 6 and 7 ask for the declared defaults of
            // the five keys not seen. The parameter types must match the primary constructor
            // followed by the int mask and the marker, or getDeclaredConstructor throws.
            val constructorRef = constructorRef
                ?: TransitTripDetails::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    TransitVehicle::class.java,
                    TransitPolyline::class.java,
                    List::class.java,
                    List::class.java,
                    TransitBookingDetails::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter. The required-field checks run before
            // the reflective call, so a missing tripId or stopTimes is reported through
            // missingProperty.
            constructorRef.newInstance(
                id ?: throw Util.missingProperty("tripId", "tripId", reader),
                serviceDate,
                vehicle,
                polyline,
                alertIds,
                stops ?: throw Util.missingProperty("stopTimes", "stopTimes", reader),
                bookingDetails,
                customProperties,
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null value; callers that need nulls wrap this adapter with nullSafe(). Whether
     * null-valued keys reach the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: TransitTripDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tripId")
        stringAdapter.toJson(writer, value.tripId)
        writer.name("serviceDate")
        nullableStringAdapter.toJson(writer, value.serviceDate)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value.vehicle)
        writer.name("polyline")
        polylineAdapter.toJson(writer, value.polyline)
        writer.name("alertIds")
        alertIdsAdapter.toJson(writer, value.alertIds)
        writer.name("stopTimes")
        stopsAdapter.toJson(writer, value.stopTimes)
        writer.name("bookingDetails")
        bookingDetailsAdapter.toJson(writer, value.bookingDetails)
        writer.name("customFields")
        customPropertiesAdapter.toJson(writer, value.customProperties)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TransitTripDetails)"
}
