/*
 * Converts SimpleItinerary to and from a JSON object with Moshi. fromJson walks the object's keys
 * once, matches each against a fixed table of seven names and hands the value to a delegate
 * adapter for its type. It builds the item only when every key was seen. toJson writes the same
 * seven names back in a fixed order through the same delegates, which are looked up once and kept
 * in fields for every call.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only to look up the delegate adapters for Double, Int, Long and the leg
 * list; no other state is kept between calls.
 */
internal class SimpleItineraryJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleItinerary>() {
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter").append('(').append("SimpleItinerary").append(')')
    }

    /**
     * selectName returns an index into this list, so the when branches 0 to 6 in fromJson depend
     * on this exact order; for example, the key "duration" yields 3.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("distance", "distanceWalked", "distanceBiked", "duration", "departureTime",
        "arrivalTime", "legs")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "distance")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "duration")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "departureTime")

    /**
     * Built from the parameterized type List<SimpleItineraryLeg>, so the delegate decodes each
     * element with whatever adapter Moshi resolves for SimpleItineraryLeg.
     */
    private val listOfSimpleItineraryLegAdapter:
        JsonAdapter<List<SimpleItineraryLeg>> = moshi.adapter(Types.newParameterizedType(List::class.java, SimpleItineraryLeg::class.java),
        emptySet(), "legs")

    @Suppress("DEPRECATION")
    public override fun fromJson(reader: JsonReader): SimpleItinerary {
        // Every local starts as null so that, after the loop, null means the key never appeared; a
        // primitive default could not show that.
        var distance: Double? = null
        var distanceWalked: Double? = null
        var distanceBiked: Double? = null
        var duration: Int? = null
        var departureTime: Long? = null
        var arrivalTime: Long? = null
        var legs: List<SimpleItineraryLeg>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws at once instead of waiting for the
                // missing-key check; if a key occurs twice, the later value replaces the earlier
                // one.
                0 -> distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                    "distance", reader)

                1 -> distanceWalked = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("distanceWalked", "distanceWalked", reader)

                2 -> distanceBiked = doubleAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("distanceBiked", "distanceBiked", reader)

                3 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                    "duration", reader)

                4 -> departureTime = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("departureTime", "departureTime", reader)

                5 -> arrivalTime = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)

                6 -> legs = listOfSimpleItineraryLegAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("legs", "legs", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, so
                    // unrecognised keys are ignored rather than failing the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required key absent from the object throws here, and the first missing one in
        // argument order is reported; an object lacking both duration and legs reports duration.
        return SimpleItinerary(
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            distanceWalked = distanceWalked ?: throw
                    Util.missingProperty("distanceWalked", "distanceWalked", reader),

            distanceBiked = distanceBiked ?: throw
                    Util.missingProperty("distanceBiked", "distanceBiked", reader),

            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            departureTime = departureTime ?: throw
                    Util.missingProperty("departureTime", "departureTime", reader),

            arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
                reader),

            legs = legs ?: throw Util.missingProperty("legs", "legs", reader)
        )
    }

    /**
     * Writes every property on each call in declaration order, whatever order the keys had when
     * the object was read.
     */
    public override fun toJson(writer: JsonWriter, value_: SimpleItinerary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("distanceWalked")
        doubleAdapter.toJson(writer, value_.distanceWalked)
        writer.name("distanceBiked")
        doubleAdapter.toJson(writer, value_.distanceBiked)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("departureTime")
        longAdapter.toJson(writer, value_.departureTime)
        writer.name("arrivalTime")
        longAdapter.toJson(writer, value_.arrivalTime)
        writer.name("legs")
        listOfSimpleItineraryLegAdapter.toJson(writer, value_.legs)
        writer.endObject()
    }
}
