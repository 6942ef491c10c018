/*
 * Maps MobilityStationsResponse to a JSON object whose only read key is items, a list of
 * MobilityStation. Moshi supplies the list adapter for the parameterized List type, so each
 * element passes through the MobilityStation adapter. Unknown keys are skipped, and an items value
 * that is missing or null causes a failure.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

class MobilityStationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityStationsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Built from a parameterized type because the runtime List class alone does not carry the
   * MobilityStation element type.
   */
  private val listOfMobilityStationAdapter: JsonAdapter<List<MobilityStation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MobilityStation::class.java),
          emptySet(), "items")

  override fun fromJson(reader: JsonReader): MobilityStationsResponse {
    reader.beginObject()
    var items: List<MobilityStation>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list. Only JSON null throws here.
        0 -> items = listOfMobilityStationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobilityStationsResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MobilityStationsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfMobilityStationAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MobilityStationsResponse)"
}
