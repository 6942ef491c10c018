/*
 * Converts between TransitPolyline and a JSON object with a single required string key, points,
 * skipping any other keys while reading.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TransitPolylineJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitPolyline>() {
  private val options: JsonReader.Options = JsonReader.Options.of("points")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "points")

  override fun toString(): String = "GeneratedJsonAdapter(TransitPolyline)"

  /**
   * points must be present and non-null. A JSON null throws through unexpectedNull as soon as it
   * is read, and a missing key throws through missingProperty after the object closes. If points
   * appears more than once, the last value wins.
   */
  override fun fromJson(reader: JsonReader): TransitPolyline {
    var points: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> points = stringAdapter.fromJson(reader) ?: throw unexpectedNull("points", "points",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TransitPolyline(
        points = points ?: throw missingProperty("points", "points", reader)
    )
  }

  /**
   * A null value is rejected before the object is opened, so nothing is written for it; wrapping
   * the adapter in nullSafe() lets null through.
   */
  override fun toJson(writer: JsonWriter, value_: TransitPolyline?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    stringAdapter.toJson(writer, value_.points)
    writer.endObject()
  }
}
