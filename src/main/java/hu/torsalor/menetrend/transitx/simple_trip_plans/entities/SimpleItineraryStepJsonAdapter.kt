/*
 * Converts SimpleItineraryStep to and from a JSON object with six named properties, using Moshi
 * delegate adapters. fromJson reads the keys in any order and keeps a bit mask of which defaulted
 * properties arrived. It then calls the primary constructor when all of them arrived, or otherwise
 * the Kotlin defaults constructor, which it finds by reflection and caches in constructorRef.
 * toJson writes all six properties in a fixed order through the same two delegate adapters.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class SimpleItineraryStepJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SimpleItineraryStep>() {
    /**
     * Each name's position in this list is the index selectName returns in fromJson, so reordering
     * the list without renumbering the when branches would store values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
            "upcomingDistance", "instructionIcon", "instructionText", "warningText")

    /**
     * One Double adapter serves latitude, longitude and upcomingDistance; the "latitude" argument
     * only names the property it was first looked up for.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "latitude")

    /**
     * Typed as nullable and never null-checked, so an explicit JSON null for instructionIcon,
     * instructionText or warningText is kept rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "instructionIcon")

    @Volatile
    private var constructorRef: Constructor<SimpleItineraryStep>? = null

    override fun fromJson(reader: JsonReader): SimpleItineraryStep {
        var latitude: Double? = null
        var longitude: Double? = null
        // This 0.0 never reaches the object by itself: when the key is absent, bit 2 stays set and
        // the defaults constructor substitutes the declared default.
        var upcomingDistance: Double? = 0.0
        // Bit i stands for constructor parameter i. Starting at -1 marks every parameter as absent
        // until its key is read.
        var mask0 = -1
        var instructionIcon: String? = null
        var instructionText: String? = null
        var warningText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input is read again, so its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // latitude
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                1 -> {
                    // longitude
                    longitude = doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
                2 -> {
                    // upcomingDistance
                    upcomingDistance = doubleAdapter.fromJson(reader)
                    if (upcomingDistance == null) {
                        throw Util.unexpectedNull("upcomingDistance",
                                "upcomingDistance", reader)
                    }
                    // Clearing bit 2 (value 4) records that upcomingDistance came from the JSON
                    // and must not be replaced by its default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // instructionIcon
                    instructionIcon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // instructionText
                    instructionText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // warningText
                    warningText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // In 0xffffffc3, bits 2 to 5 are clear and all other bits are set, which means every
        // defaulted property was present. Example:
        // {"latitude":1.0,"longitude":2.0,"instructionText":"x"} leaves the mask at 0xffffffef, so
        // the reflective branch runs and supplies defaults for the other three.
        return if (mask0 == 0xffffffc3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader)
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
            // The !! cannot throw, because bit 2 is clear only after upcomingDistance was read and
            // checked non-null.
            SimpleItineraryStep(latitude, longitude, upcomingDistance!!, instructionIcon,
                    instructionText, warningText)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SimpleItineraryStep> =
                this.constructorRef ?:
                SimpleItineraryStep::class.java.getDeclaredConstructor(Double::class.java,
                        Double::class.java, Double::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the looked-up parameter list: six values, then the mask, then
            // null for the DEFAULT_CONSTRUCTOR_MARKER slot. Placeholder values in slots whose bit
            // is still set are replaced by the defaults.
            localConstructor.newInstance(
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                upcomingDistance,
                instructionIcon,
                instructionText,
                warningText,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SimpleItineraryStep?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written on each call, in the same order as options. Nulls are passed
        // to stringAdapter, and whether they appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("upcomingDistance")
        doubleAdapter.toJson(writer, value.upcomingDistance)
        writer.name("instructionIcon")
        stringAdapter.toJson(writer, value.instructionIcon)
        writer.name("instructionText")
        stringAdapter.toJson(writer, value.instructionText)
        writer.name("warningText")
        stringAdapter.toJson(writer, value.warningText)
        writer.endObject()
    }

    /**
     * Capacity 41 equals the output length: 21 for "GeneratedJsonAdapter(", 19 for
     * "SimpleItineraryStep" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SimpleItineraryStep").append(')')
    }
}
