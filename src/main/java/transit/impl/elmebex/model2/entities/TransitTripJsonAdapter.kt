/*
 * Converts TransitTrip to and from a six-key JSON object. Each defaulted field read clears one bit
 * in mask0, and the final mask picks either a direct constructor call or a cached reflective call
 * to the default-argument constructor. Only id lacks a bit: it rejects JSON null as soon as it is
 * read and is checked for presence after the loop. toJson writes all six keys in order through the
 * same per-type adapters.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitTripJsonAdapter(moshi: Moshi) : JsonAdapter<TransitTrip>() {

    private val optionsLong: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "routeId",
            "bikesAllowed",
            "wheelchairAccessible",
            "firstDoorBoarding",
            "tripHeadsign",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")
    /**
     * Shared by routeId and tripHeadsign, the two nullable string fields.
     */
    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "routeId")
    /**
     * Obtained for the primitive boolean type and used for the two non-null flags.
     * nullableBooleanAdapter below asks for the boxed type, so firstDoorBoarding can hold a JSON
     * null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(), "bikesAllowed")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, kotlin.collections.emptySet(), "firstDoorBoarding")

    @Volatile
    private var constructorRef: Constructor<TransitTrip>? = null
    override fun fromJson(reader: JsonReader): TransitTrip {

        reader.beginObject()
        var mask0: Int = -1
        var id: String? = null
        var routeId: String? = null
        // These two flags start as false rather than null because the reflective branch passes
        // them to primitive boolean parameters, which cannot take null. When a key is absent, its
        // mask bit stays set and asks for the constructor's default instead.
        var bikesAllowed: Boolean? = false
        var wheelchairAccessible: Boolean? = false
        var firstDoorBoarding: Boolean? = null
        var tripHeadsign: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(optionsLong)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    routeId = stringNullableAdapter.fromJson(reader)
                    // 0xfffffffd.toInt() equals 2.inv() and clears bit 1 for routeId; the later
                    // constants clear bits 2 to 5 in the same way.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    bikesAllowed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bikesAllowed", "bikesAllowed", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    wheelchairAccessible = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wheelchairAccessible", "wheelchairAccessible", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    firstDoorBoarding = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    tripHeadsign = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // -63 is -1 with bits 1 to 5 cleared (2+4+8+16+32 = 62), so all five defaulted keys were
        // read. The !! on the two flags holds because their bits are cleared only after a non-null
        // read.
        return if (mask0 == -63) {
            TransitTrip(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                routeId = routeId,
                bikesAllowed = bikesAllowed!!,
                wheelchairAccessible = wheelchairAccessible!!,
                firstDoorBoarding = firstDoorBoarding,
                tripHeadsign = tripHeadsign
            )
        } else {
            // Example: {"id":"a","bikesAllowed":true} gives mask0 = -1 and 0xfffffffb = -5. This
            // branch then builds the trip reflectively, with defaults for routeId,
            // wheelchairAccessible, firstDoorBoarding and tripHeadsign. Boolean::class.java names
            // the primitive type, while firstDoorBoarding uses the boxed type to match its
            // nullable parameter.
            val constructor =
                constructorRef ?: TransitTrip::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                routeId,
                bikesAllowed,
                wheelchairAccessible,
                firstDoorBoarding,
                tripHeadsign,
                mask0,
                null
            )
        }
    }

    /**
     * Keys are written in constructor order, with the flags going through the primitive adapter
     * and the nullable fields through their nullable ones.
     */
    override fun toJson(writer: JsonWriter, value: TransitTrip?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("routeId")
        stringNullableAdapter.toJson(writer, value.routeId)
        writer.name("bikesAllowed")
        booleanAdapter.toJson(writer, value.bikesAllowed)
        writer.name("wheelchairAccessible")
        booleanAdapter.toJson(writer, value.wheelchairAccessible)
        writer.name("firstDoorBoarding")
        nullableBooleanAdapter.toJson(writer, value.firstDoorBoarding)
        writer.name("tripHeadsign")
        stringNullableAdapter.toJson(writer, value.tripHeadsign)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TransitTrip)"
}
