/*
 * Converts TransitArrivalDepartureStopTime to and from a JSON object with Moshi, reading each
 * known key through a delegate adapter for its type and skipping unknown keys. fromJson gathers
 * values into locals and records in an int bit mask which parameters with declared defaults had
 * their key present. When all of them did, it calls the primary constructor directly; otherwise it
 * calls the Kotlin default-argument constructor by reflection and passes the mask, so the missing
 * ones take their defaults. toJson writes all eleven keys in declaration order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TransitArrivalDepartureStopTimeJsonAdapter(moshi: Moshi) : JsonAdapter<TransitArrivalDepartureStopTime>() {

    /**
     * Key order fixes the indexes selectName returns in fromJson, from 0 for stopId to 10 for
     * serviceDate, so reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stopId", "stopHeadsign",
            "arrivalTime", "departureTime", "predictedArrivalTime", "predictedDepartureTime", "firstDoorBoarding",
            "suffix", "mayRequireBooking", "tripId", "serviceDate")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "stopId")

    /**
     * The boxed Long type lets this delegate return null for a JSON null; one delegate serves all
     * four time fields.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "scheduledArrivalTime")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "firstDoorBoarding")

    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tripId")

    @Volatile
    private var constructorRef: Constructor<TransitArrivalDepartureStopTime>? = null

    override fun toString(): String {
        return buildString(53) { append("GeneratedJsonAdapter(TransitArrivalDepartureStopTime)") }
    }

    override fun fromJson(reader: JsonReader): TransitArrivalDepartureStopTime {
        reader.beginObject()
        // A bit is cleared when a defaulted key is read, even if its value is null: bit 0 stopId,
        // bit 1 stopHeadsign, bit 6 firstDoorBoarding, bit 7 suffix, bit 8 mayRequireBooking; a
        // repeated key keeps its last value.
        var mask = -1
        var stopId: String? = null
        var stopHeadsign: String? = null
        var scheduledArrivalTime: Long? = null
        var scheduledDepartureTime: Long? = null
        var predictedArrivalTime: Long? = null
        var predictedDepartureTime: Long? = null
        var firstDoorBoarding: Boolean? = null
        var suffix: String? = null
        var mayRequireBooking: Boolean? = null
        var tripId: String? = null
        var serviceDate: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    stopId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    stopHeadsign = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                // The time fields have no declared default, so they leave the mask alone; an
                // absent key and an explicit null both leave them null.
                2 -> scheduledArrivalTime = longAdapter.fromJson(reader)
                3 -> scheduledDepartureTime = longAdapter.fromJson(reader)
                4 -> predictedArrivalTime = longAdapter.fromJson(reader)
                5 -> predictedDepartureTime = longAdapter.fromJson(reader)
                6 -> {
                    firstDoorBoarding = booleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    suffix = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    mayRequireBooking = booleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                // An explicit JSON null for tripId or serviceDate fails here with unexpectedNull,
                // while an absent key fails later with missingProperty.
                9 -> tripId = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripId", "tripId", reader)
                10 -> serviceDate =
                    requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceDate", "serviceDate", reader)
            }
        }
        reader.endObject()
        // 0xFFFFFE3C is -1 with bits 0, 1, 6, 7 and 8 cleared, so every defaulted key appeared.
        // Example: an object lacking only suffix leaves bit 7 set, giving 0xFFFFFEBC, and the
        // reflective path gives suffix its default null.
        if (mask == 0xFFFFFE3C.toInt()) {
            return TransitArrivalDepartureStopTime(
                stopId, stopHeadsign, scheduledArrivalTime, scheduledDepartureTime,
                predictedArrivalTime, predictedDepartureTime, firstDoorBoarding, suffix, mayRequireBooking,
                tripId ?: throw Util.missingProperty("tripId", "tripId", reader),
                serviceDate ?: throw Util.missingProperty("serviceDate", "serviceDate", reader)
            )
        } else {
            // The eleven property types in order, then the int mask and the marker type Kotlin
            // appends; any mismatch with the data class makes getDeclaredConstructor throw
            // NoSuchMethodException.
            val localConstructor = constructorRef ?: TransitArrivalDepartureStopTime::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Set bits in mask tell the constructor which parameters to replace with defaults; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                stopId,
                stopHeadsign,
                scheduledArrivalTime,
                scheduledDepartureTime,
                predictedArrivalTime,
                predictedDepartureTime,
                firstDoorBoarding,
                suffix,
                mayRequireBooking,
                tripId ?: throw Util.missingProperty("tripId", "tripId", reader),
                serviceDate ?: throw Util.missingProperty("serviceDate", "serviceDate", reader),
                mask,
                null
            )
        }
    }

    /**
     * Writes every key, even with a null value, under its JSON name, so scheduledArrivalTime goes
     * out as arrivalTime; whether null values keep their key depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TransitArrivalDepartureStopTime?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stopId")
        nullableStringAdapter.toJson(writer, value_.stopId)
        writer.name("stopHeadsign")
        nullableStringAdapter.toJson(writer, value_.stopHeadsign)
        writer.name("arrivalTime")
        longAdapter.toJson(writer, value_.scheduledArrivalTime)
        writer.name("departureTime")
        longAdapter.toJson(writer, value_.scheduledDepartureTime)
        writer.name("predictedArrivalTime")
        longAdapter.toJson(writer, value_.predictedArrivalTime)
        writer.name("predictedDepartureTime")
        longAdapter.toJson(writer, value_.predictedDepartureTime)
        writer.name("firstDoorBoarding")
        booleanAdapter.toJson(writer, value_.firstDoorBoarding)
        writer.name("suffix")
        nullableStringAdapter.toJson(writer, value_.suffix)
        writer.name("mayRequireBooking")
        booleanAdapter.toJson(writer, value_.mayRequireBooking)
        writer.name("tripId")
        requiredStringAdapter.toJson(writer, value_.tripId)
        writer.name("serviceDate")
        requiredStringAdapter.toJson(writer, value_.serviceDate)
        writer.endObject()
    }
}
