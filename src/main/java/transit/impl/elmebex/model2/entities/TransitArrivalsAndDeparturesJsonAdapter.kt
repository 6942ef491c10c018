/*
 * Reads and writes TransitArrivalsAndDepartures as a JSON object, handing each list to a Moshi
 * adapter built for its parameterized List type, so stop time elements go through whatever adapter
 * Moshi resolves for TransitArrivalDepartureStopTime. fromJson tracks which of the four keys
 * appeared in a bit mask. If any key is missing, it builds the object through the cached
 * default-argument constructor so the missing ones take their defaults. toJson emits all four
 * keys.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TransitArrivalsAndDeparturesJsonAdapter(moshi: Moshi) : JsonAdapter<TransitArrivalsAndDepartures>() {

    private val options: JsonReader.Options = JsonReader.Options.of("stopId", "alertIds", "stopTimes", "usefulLinks")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "stopId")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "alertIds"
    )

    /**
     * The list type is non-null because stopTimes defaults to an empty list, so fromJson rejects a
     * JSON null instead of storing it.
     */
    private val listOfTransitArrivalDepartureStopTimeAdapter: JsonAdapter<List<TransitArrivalDepartureStopTime>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                TransitArrivalDepartureStopTime::class.java
            ),
            emptySet(), "stopTimes"
        )

    private val nullableListOfTransitSimpleLinkAdapter: JsonAdapter<List<TransitSimpleLink>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TransitSimpleLink::class.java),
        emptySet(), "usefulLinks"
    )

    @Volatile
    private var constructorRef: Constructor<TransitArrivalsAndDepartures>? = null

    override fun toString(): String {
        return buildString(50) { append("GeneratedJsonAdapter(TransitArrivalsAndDepartures)") }
    }

    override fun fromJson(reader: JsonReader): TransitArrivalsAndDepartures {
        reader.beginObject()
        // Bits 0 to 3 follow the options order; each is cleared when its key is read, even if the
        // value read is null.
        var mask = -1
        var stopId: String? = null
        var alertIds: List<String>? = null
        var stopTimes: List<TransitArrivalDepartureStopTime>? = null
        var usefulLinks: List<TransitSimpleLink>? = null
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
                    alertIds = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // An explicit null for stopTimes throws unexpectedNull, while an absent key
                    // leaves bit 2 set so the constructor later supplies an empty list.
                    stopTimes = listOfTransitArrivalDepartureStopTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stopTimes", "stopTimes", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    usefulLinks = nullableListOfTransitSimpleLinkAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means all four bits were cleared; the cast below runs only then, when bit 2
        // guarantees stopTimes holds a non-null list. Example: {"stopId":"A"} yields mask
        // 0xFFFFFFFE and takes the reflective path.
        if (mask == 0xFFFFFFF0.toInt()) {
            return TransitArrivalsAndDepartures(
                stopId,
                alertIds,
                stopTimes as List<TransitArrivalDepartureStopTime>,
                usefulLinks
            )
        } else {
            // All three lists appear as the raw List class because reflection sees no type
            // arguments; the int and marker come last.
            val localConstructor = constructorRef ?: TransitArrivalsAndDepartures::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // stopTimes can be null here only when its key was absent, and bit 2 of mask then
            // makes the constructor use emptyList().
            return localConstructor.newInstance(
                stopId,
                alertIds,
                stopTimes,
                usefulLinks,
                mask,
                null
            )
        }
    }

    /**
     * Null alertIds or usefulLinks still go to their delegates; the writer's serializeNulls
     * setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value_: TransitArrivalsAndDepartures?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stopId")
        nullableStringAdapter.toJson(writer, value_.stopId)
        writer.name("alertIds")
        nullableListOfStringAdapter.toJson(writer, value_.alertIds)
        writer.name("stopTimes")
        listOfTransitArrivalDepartureStopTimeAdapter.toJson(writer, value_.stopTimes)
        writer.name("usefulLinks")
        nullableListOfTransitSimpleLinkAdapter.toJson(writer, value_.usefulLinks)
        writer.endObject()
    }
}
