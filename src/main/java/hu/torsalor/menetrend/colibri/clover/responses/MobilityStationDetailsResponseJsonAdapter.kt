/*
 * Unwraps and wraps a MobilityStation held under the single key item. The station's own fields go
 * through whatever adapter Moshi supplies for MobilityStation. fromJson ignores every other key
 * and requires item to be present and non-null. toJson writes an object with only that key.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

class MobilityStationDetailsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityStationDetailsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("item")

  /**
   * Looked up once at construction, so the MobilityStation adapter must be resolvable when this
   * adapter is created.
   */
  private val mobilityStationAdapter: JsonAdapter<MobilityStation> =
      moshi.adapter(MobilityStation::class.java, emptySet(), "item")

  override fun fromJson(reader: JsonReader): MobilityStationDetailsResponse {
    reader.beginObject()
    var item: MobilityStation? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If item appears more than once, the later station replaces the earlier one.
        0 -> item = mobilityStationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item", "item", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobilityStationDetailsResponse(
        item = item ?: throw Util.missingProperty("item", "item", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MobilityStationDetailsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item")
    mobilityStationAdapter.toJson(writer, value.item)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MobilityStationDetailsResponse)"
}
