/*
 * Converts TransitStop to and from JSON with the keys id, lat, lon and name. fromJson fills locals
 * by selectName index, ignores unknown keys, and requires id once the object ends. toJson writes
 * all four keys in that order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("unused")
class TransitStopJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitStop>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lat", "lon", "name")
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * One Double delegate is shared by lat and lon.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "lat")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): TransitStop {
    var id: String? = null
    // An absent lat or lon stays 0.0, matching the constructor defaults.
    var lat = 0.0
    var lon = 0.0
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // An explicit null coordinate throws, even though an absent one yields 0.0. For example,
        // {"id":"a","lat":null} fails, while {"id":"a"} gives lat 0.0.
        1 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        2 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "lon", reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id is the only key whose absence is an error. An absent name gives null.
    return TransitStop(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lat = lat,
        lon = lon,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: TransitStop?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value.lon)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * 33 is 21 prefix characters, plus 11 for TransitStop, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TransitStop").append(')') }
}
