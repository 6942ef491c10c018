/*
 * Maps TripDetailsData to and from a JSON object with the keys "references" and "entry". fromJson
 * collects both values into nullable locals while looping over the keys. It then constructs the
 * data class, throwing if either value was never set. toJson writes both values back under the
 * same keys through the adapters obtained from Moshi at construction.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import transit.impl.elmebex.model2.entities.TransitTripDetails
import transit.impl.elmebex.model2.responses.TransitReferences

class TripDetailsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripDetailsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("references", "entry")

  private val referencesAdapter: JsonAdapter<TransitReferences> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val entryAdapter: JsonAdapter<TransitTripDetails> =
      moshi.adapter(TransitTripDetails::class.java, emptySet(), "entry")

  override fun fromJson(reader: JsonReader): TripDetailsData {
    var references: TransitReferences? = null
    var entry: TransitTripDetails? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, so extra keys in the input are ignored
      // rather than rejected.
      when (reader.selectName(options)) {
        0 -> references = referencesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("references", "references", reader)
        // A null entry value throws unexpectedNull here. This is separate from the missingProperty
        // error thrown later when the key never appears.
        1 -> entry = entryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("entry", "entry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TripDetailsData(
        references = references ?: throw Util.missingProperty("references", "references", reader),
        entry = entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TripDetailsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("references")
    referencesAdapter.toJson(writer, value_.references)
    writer.name("entry")
    entryAdapter.toJson(writer, value_.entry)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(37) { append("GeneratedJsonAdapter(").append("TripDetailsData").append(')') }
}
