/*
 * Converts SimpleItineraryLeg to and from a JSON object with Moshi. fromJson collects the six keys
 * into nullable locals through delegate adapters and then builds the leg. Because geometry has a
 * default in the data class, a bit mask records whether its key was read. The mask chooses between
 * the ordinary constructor and the defaults constructor; the defaults constructor is found by
 * reflection once and cached in constructorRef. toJson writes all six names in a fixed order.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SimpleItineraryLegJsonAdapter(moshi: Moshi) :
    JsonAdapter<SimpleItineraryLeg>() {
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter").append('(').append("SimpleItineraryLeg").append(')')
    }

    /**
     * selectName returns an index into this list that matches the when branches in fromJson;
     * "geometry" gives 4, which is also its constructor parameter index and the bit cleared in the
     * mask.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("mode", "startTime", "endTime", "distance", "geometry", "steps")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "mode")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "startTime")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "distance")

    /**
     * Declared nullable, so a JSON null for geometry is stored as null instead of throwing as it
     * does for the other keys.
     */
    private val nullableEncodedGeometryAdapter:
        JsonAdapter<EncodedGeometry?> = moshi.adapter(EncodedGeometry::class.java, emptySet(),
        "geometry")

    private val listOfSimpleItineraryStepAdapter:
        JsonAdapter<List<SimpleItineraryStep>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SimpleItineraryStep::class.java),
        emptySet(), "steps")

    /**
     * Holds the reflective defaults constructor after its first lookup. Volatile makes a value
     * stored by one thread visible to others, and two threads racing on the first call only repeat
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SimpleItineraryLeg>? = null

    @Suppress("DEPRECATION")
    public override fun fromJson(reader: JsonReader): SimpleItineraryLeg {
        var mode: String? = null
        var startTime: Long? = null
        var endTime: Long? = null
        var distance: Double? = null
        var geometry: EncodedGeometry? = null
        var steps: List<SimpleItineraryStep>? = null
        // All bits start set. A set bit tells the defaults constructor to use the default for that
        // parameter, so only the bit of a key that was actually read gets cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode",
                    "mode", reader)

                1 -> startTime = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("startTime", "startTime", reader)

                2 -> endTime = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("endTime", "endTime", reader)

                3 -> distance = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("distance", "distance", reader)

                // Reading geometry, even when it is an explicit null, clears bit 4 so the built
                // leg keeps the value that was read instead of the default.
                4 -> {
                    geometry = nullableEncodedGeometryAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 4).inv()
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> steps = listOfSimpleItineraryStepAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("steps", "steps", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality with 0xffffffef means geometry was read, so the ordinary constructor is enough.
        // Otherwise the mask is still -1 and the defaults constructor fills geometry with its
        // default null.
        return if (mask0 == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SimpleItineraryLeg(
                mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                geometry = geometry,
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SimpleItineraryLeg> =
                this.constructorRef ?: SimpleItineraryLeg::class.java.getDeclaredConstructor(
                        String::class.java,
                        Long::class.java, Long::class.java, Double::class.java,
                        EncodedGeometry::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the defaults constructor's layout: the six properties, then the
            // mask, then null for the marker parameter. A missing required key still throws while
            // the arguments are evaluated, before newInstance runs.
            localConstructor.newInstance(
                mode ?: throw Util.missingProperty("mode", "mode", reader),
                startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                distance ?: throw Util.missingProperty("distance", "distance", reader),
                geometry,
                steps ?: throw Util.missingProperty("steps", "steps", reader),
                mask0,
                null
            )
        }
    }

    /**
     * geometry goes through its nullable delegate, so a null geometry is passed to the writer as
     * null rather than rejected.
     */
    public override fun toJson(writer: JsonWriter, value_: SimpleItineraryLeg?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("geometry")
        nullableEncodedGeometryAdapter.toJson(writer, value_.geometry)
        writer.name("steps")
        listOfSimpleItineraryStepAdapter.toJson(writer, value_.steps)
        writer.endObject()
    }
}
