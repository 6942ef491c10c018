/*
 * Maps a JSON object with numeric lat and lon keys to TransitLocation and back. Both keys are
 * optional. fromJson records in a bit mask which keys it read and uses the plain constructor only
 * when both appeared; otherwise it uses a cached, reflected defaults constructor. toJson writes
 * both keys.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TransitLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "lat")

  @Volatile
  private var constructorRef: Constructor<TransitLocation>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TransitLocation)"

  override fun fromJson(reader: JsonReader): TransitLocation {
    // Both start at 0.0 so that the primitive constructor parameters always receive a number. When
    // a key is absent, its set mask bit makes the constructor use the declared default instead.
    var lat: Double? = 0.0
    var lon: Double? = lat
    // Each property read from JSON clears its bit; set bits select the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is rejected here even though the key itself may be left out.
          lat = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("lat", "lat", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lon = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("lon", "lon", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading lat clears bit 0 and reading lon clears bit 1, so 0xfffffffc means both were
    // present. With only lat present, mask0 is 0xfffffffd and lon takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      return TransitLocation(
          lat = lat as Double,
          lon = lon as Double
      )
    } else {
      // Defaults are needed, so go through the synthetic constructor that takes the mask.
      val localConstructor: Constructor<TransitLocation> = this.constructorRef
          ?: TransitLocation::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          lat,
          lon,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.endObject()
  }
}
