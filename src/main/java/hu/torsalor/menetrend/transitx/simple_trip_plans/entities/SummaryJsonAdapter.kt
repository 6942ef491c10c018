/*
 * Reads and writes Summary as a JSON object with seven named properties, using one Moshi delegate
 * adapter per value type. fromJson collects values in any key order and clears one bit of mask0
 * for each defaulted property it sees. When all six defaulted properties appeared it calls the
 * primary constructor; otherwise it calls the cached reflective defaults constructor. mode is the
 * only property that must be present, and toJson writes every property back in the order of
 * options.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class SummaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Summary>() {
    /**
     * Each name's index in this list is the number selectName returns, matching the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "distance", "duration",
            "departureTime", "arrivalTime", "geometry", "error")

    /**
     * Used only for mode, which must be present and non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "mode")

    /**
     * Shared by distance and duration.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "distance")

    /**
     * Shared by departureTime and arrivalTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "departureTime")

    /**
     * Nullable, so geometry may be JSON null; an explicit null still clears its mask bit and
     * overrides the default.
     */
    private val geometryAdapter: JsonAdapter<EncodedGeometry?> = moshi.adapter(
            EncodedGeometry::class.java, emptySet(), "geometry")

    /**
     * Nullable like geometryAdapter, so an explicit null error is accepted and kept.
     */
    private val errorAdapter: JsonAdapter<PlannerError?> = moshi.adapter(PlannerError::class.java,
            emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<Summary>? = null

    override fun fromJson(reader: JsonReader): Summary {
        var mode: String? = null
        // distance and duration start at 0 only so that they have a value. When their keys are
        // absent, the mask bits tell the defaults constructor to use the declared defaults.
        var distance: Int? = 0
        var duration: Int? = 0
        var mask0 = -1
        // The Long values use non-null locals with an elvis throw, so no !! is needed later.
        var departureTime = 0L
        var arrivalTime = 0L
        var geometry: EncodedGeometry? = null
        var error: PlannerError? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // mode
                    mode = stringAdapter.fromJson(reader)
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode", reader)
                    }
                }
                1 -> {
                    // distance
                    distance = intAdapter.fromJson(reader)
                    if (distance == null) {
                        throw Util.unexpectedNull("distance", "distance", reader)
                    }
                    // Bit 1 (value 2) marks distance; bit 0 belongs to mode, which has no default
                    // and is never cleared.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // duration
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // departureTime
                    departureTime = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("departureTime", "departureTime",
                                    reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // arrivalTime
                    arrivalTime = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime",
                                    reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // geometry
                    geometry = geometryAdapter.fromJson(reader)
                    // Cleared even when the value is null, because a JSON null was given
                    // explicitly.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // error
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // In 0xffffff81, bits 1 to 6 are clear. Example: a payload with only mode and distance
        // leaves 0xfffffffd, so the reflective branch fills duration, both times, geometry and
        // error from their defaults.
        return if (mask0 == 0xffffff81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            mode ?: throw Util.missingProperty("mode", "mode", reader)
            // The !! on distance and duration cannot throw here, because their bits are clear only
            // after a non-null read.
            Summary(mode, distance!!, duration!!, departureTime, arrivalTime, geometry, error)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Summary> =
                this.constructorRef ?:
                Summary::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        EncodedGeometry::class.java, PlannerError::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // The argument order matches the parameter types looked up above: seven values, the
            // mask, then null for the marker parameter.
            localConstructor.newInstance(
                mode ?: throw Util.missingProperty("mode", "mode", reader),
                distance,
                duration,
                departureTime,
                arrivalTime,
                geometry,
                error,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Summary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written on each call. A null geometry or error is passed to its
        // adapter, and whether it appears in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("mode")
        stringAdapter.toJson(writer, value.mode)
        writer.name("distance")
        intAdapter.toJson(writer, value.distance)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("departureTime")
        longAdapter.toJson(writer, value.departureTime)
        writer.name("arrivalTime")
        longAdapter.toJson(writer, value.arrivalTime)
        writer.name("geometry")
        geometryAdapter.toJson(writer, value.geometry)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    /**
     * Capacity 29 equals the output length: 21 for the prefix, 7 for "Summary" and 1 for the
     * closing parenthesis.
     */
    @Suppress("GeneratedCode")
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Summary").append(')')
    }
}
