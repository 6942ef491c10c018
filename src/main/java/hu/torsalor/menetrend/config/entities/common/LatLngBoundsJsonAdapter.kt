package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads LatLngBounds as the neighbouring generated adapters do: unknown names are skipped and a missing
 * field fails the whole read.
 */
@Suppress("UNUSED_PARAMETER")
class LatLngBoundsJsonAdapter(moshi: Moshi) : JsonAdapter<LatLngBounds>() {
  /**
   * The indexes follow this order (min_lat 0, min_lon 1, max_lat 2, max_lon 3), and the when
   * branches below must match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min_lat", "min_lon", "max_lat", "max_lon")

  override fun toString(): String = "GeneratedJsonAdapter(LatLngBounds)"

  override fun fromJson(reader: JsonReader): LatLngBounds {
    var minLatitude: Double? = null
    var minLongitude: Double? = null
    var maxLatitude: Double? = null
    var maxLongitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // nextDouble also parses a quoted number such as "47.5". NaN or infinity throws unless the
        // reader is lenient.
        0 -> minLatitude = reader.nextDouble()
        1 -> minLongitude = reader.nextDouble()
        2 -> maxLatitude = reader.nextDouble()
        3 -> maxLongitude = reader.nextDouble()
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so the first missing key in that order is the one
    // reported.
    return LatLngBounds(
      minLatitude = minLatitude ?: throw Util.missingProperty("minLatitude", "min_lat", reader),
      minLongitude = minLongitude ?: throw Util.missingProperty("minLongitude", "min_lon", reader),
      maxLatitude = maxLatitude ?: throw Util.missingProperty("maxLatitude", "max_lat", reader),
      maxLongitude = maxLongitude ?: throw Util.missingProperty("maxLongitude", "max_lon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LatLngBounds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min_lat")
    // writer.value throws on NaN or infinity unless the writer is lenient.
    writer.value(value_.minLatitude)
    writer.name("min_lon")
    writer.value(value_.minLongitude)
    writer.name("max_lat")
    writer.value(value_.maxLatitude)
    writer.name("max_lon")
    writer.value(value_.maxLongitude)
    writer.endObject()
  }
}
