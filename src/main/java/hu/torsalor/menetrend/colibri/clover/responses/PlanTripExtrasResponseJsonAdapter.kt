/*
 * Reads and writes PlanTripExtrasResponse as an object with one required key, extras. The
 * ItineraryExtra adapter that Moshi resolves converts each array element. Unrecognised keys are
 * stepped over, an extras value that is null or absent throws, and writing produces exactly one
 * key.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.ItineraryExtra

class PlanTripExtrasResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PlanTripExtrasResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("extras")

  /**
   * The List type is spelled out with Types.newParameterizedType so that Moshi can pick the
   * element adapter for ItineraryExtra.
   */
  private val listOfItineraryExtraAdapter: JsonAdapter<List<ItineraryExtra>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ItineraryExtra::class.java), emptySet(),
          "extras")

  override fun fromJson(reader: JsonReader): PlanTripExtrasResponse {
    reader.beginObject()
    var extras: List<ItineraryExtra>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // e.g. {"extras":[]} gives an empty list, while {"extras":null} throws an unexpected-null
        // error naming extras.
        0 -> extras =
            listOfItineraryExtraAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extras", "extras", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlanTripExtrasResponse(
        extras = extras ?: throw Util.missingProperty("extras", "extras", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PlanTripExtrasResponse?) {
    // Only a non-null response can be written unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("extras")
    listOfItineraryExtraAdapter.toJson(writer, value.extras)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PlanTripExtrasResponse)"
}
