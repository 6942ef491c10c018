/*
 * Converts between TransitCO2Data and a JSON object with numeric "emitted" and "saved" keys.
 * Reading walks the object's keys once, keeps each known value in a local and skips unknown keys,
 * then builds the object only after the closing brace. Writing sends both keys, in a fixed order,
 * through one shared Double adapter.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TransitCO2DataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitCO2Data>() {
  private val options: JsonReader.Options = JsonReader.Options.of("emitted", "saved")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "emitted")

  override fun toString(): String = "GeneratedJsonAdapter(TransitCO2Data)"

  /**
   * Both properties are required. A JSON null fails at once through unexpectedNull, while a key
   * missing from the object fails only after endObject, through missingProperty. A repeated key
   * overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): TransitCO2Data {
    var emitted: Double? = null
    var saved: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> emitted = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("emitted", "emitted",
            reader)
        1 -> saved = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("saved", "saved",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TransitCO2Data(
        emitted = emitted ?: throw missingProperty("emitted", "emitted", reader),
        saved = saved ?: throw missingProperty("saved", "saved", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TransitCO2Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emitted")
    doubleAdapter.toJson(writer, value_.emitted)
    writer.name("saved")
    doubleAdapter.toJson(writer, value_.saved)
    writer.endObject()
  }
}
