/*
 * Reads and writes TripPlanDetails as a JSON object with the keys "itinerary" and "error", and
 * hands each value to the Moshi adapter for its type. fromJson clears one bit of a mask for each
 * key it meets. When both keys were read, it calls the plain constructor. Otherwise it calls the
 * constructor Kotlin generates for default arguments and passes the mask, so the missing fields
 * take their defaults. That constructor is looked up by reflection on first need and then cached.
 * toJson always writes both keys, nulls included.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * The JSON reader/writer for [TripPlanDetails].
 */
class TripPlanDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<TripPlanDetails>() {

    private val options: JsonReader.Options = JsonReader.Options.of("itinerary", "error")

    private val itineraryAdapter: JsonAdapter<SimpleItinerary?> =
        moshi.adapter(SimpleItinerary::class.java, emptySet(), "itinerary")

    private val errorAdapter: JsonAdapter<PlannerError?> =
        moshi.adapter(PlannerError::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<TripPlanDetails>? = null

    override fun fromJson(reader: JsonReader): TripPlanDetails {
        reader.beginObject()

        var itinerary: SimpleItinerary? = null
        var error: PlannerError? = null

        // All bits start set. Bit 0 stands for itinerary and bit 1 for error, and a set bit means
        // that value is missing.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    itinerary = itineraryAdapter.fromJson(reader)
                    // A JSON null here still clears the bit, so an explicit null is passed on
                    // instead of the default.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }

        reader.endObject()

        // -4 has exactly the two low bits cleared, so both keys were present. A body with only
        // "itinerary" leaves -2, which goes to the default-argument constructor below.
        if (mask0 == -4) {
            return TripPlanDetails(itinerary, error)
        }

        val constructorRef = this.constructorRef ?: run {
            val constructor = TripPlanDetails::class.java.getDeclaredConstructor(
                SimpleItinerary::class.java, PlannerError::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        }

        return constructorRef.newInstance(itinerary, error, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TripPlanDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("itinerary")
        itineraryAdapter.toJson(writer, value.itinerary)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TripPlanDetails)"
    }

}
