/*
 * Converts TransitTripPlan to and from JSON with Moshi, reading the from and to stops through one
 * shared stop adapter and the itineraries through a list adapter. All three properties are
 * required and have no defaults, so fromJson builds the object directly, with no mask and no
 * reflective constructor.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** JSON adapter for [TransitTripPlan]. */
class TransitTripPlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitTripPlan>() {
  private val options = JsonReader.Options.of(
      "from",
      "to",
      "itineraries"
  )

  private val transitTripPlanStopAdapter: JsonAdapter<TransitTripPlanStop> = moshi.adapter(
      TransitTripPlanStop::class.java, emptySet(), "from")

  /**
   * MutableList::class.java and List::class.java are both java.util.List at runtime, so this
   * requests the same type as a plain List of itineraries.
   */
  private val listTransitTripPlanItineraryAdapter =
      moshi.adapter<List<TransitTripPlanItinerary>>(
          Types.newParameterizedType(
              MutableList::class.java,
              TransitTripPlanItinerary::class.java
          ),
          emptySet(),
          "itineraries"
      )

  override fun toString(): String = "GeneratedJsonAdapter(TransitTripPlan)"

  override fun fromJson(reader: JsonReader): TransitTripPlan {
    var from: TransitTripPlanStop? = null
    var to: TransitTripPlanStop? = null
    var itineraries: List<TransitTripPlanItinerary>? =
        null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any property throws here; a name that repeats simply
        // overwrites the value read earlier.
        0 -> from = transitTripPlanStopAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("from", "from", reader)
        1 -> to = transitTripPlanStopAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("to", "to", reader)
        2 -> itineraries = listTransitTripPlanItineraryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("itineraries", "itineraries", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after the whole object is consumed, so a name that never appeared throws
    // missingProperty rather than the unexpectedNull used for explicit nulls.
    return TransitTripPlan(
        from = from ?: throw Util.missingProperty("from", "from", reader),
        to = to ?: throw Util.missingProperty("to", "to", reader),
        itineraries = itineraries ?: throw Util.missingProperty("itineraries",
        "itineraries", reader)
    )
  }

  /**
   * Null input throws rather than writing JSON null, so callers that need null output must use the
   * nullSafe wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: TransitTripPlan?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    transitTripPlanStopAdapter.toJson(writer, value_.from)
    writer.name("to")
    transitTripPlanStopAdapter.toJson(writer, value_.to)
    writer.name("itineraries")
    listTransitTripPlanItineraryAdapter.toJson(writer, value_.itineraries)
    writer.endObject()
  }
}
