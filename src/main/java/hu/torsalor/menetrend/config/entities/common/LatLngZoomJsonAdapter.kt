package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads LatLngZoom as the neighbouring generated adapters do: unknown names are skipped and a missing
 * field fails the whole read.
 */
@Suppress("UNUSED_PARAMETER")
class LatLngZoomJsonAdapter(moshi: Moshi) : JsonAdapter<LatLngZoom>() {
  /**
   * The indexes follow this order (lat 0, lon 1, zoom 2), and the when branches below must match
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon", "zoom")

  override fun toString(): String = "GeneratedJsonAdapter(LatLngZoom)"

  override fun fromJson(reader: JsonReader): LatLngZoom {
    var latitude: Double? = null
    var longitude: Double? = null
    var zoom: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // nextDouble also parses a quoted number such as "19.05". NaN or infinity throws unless
        // the reader is lenient.
        0 -> latitude = reader.nextDouble()
        1 -> longitude = reader.nextDouble()
        2 -> zoom = reader.nextDouble()
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so the first missing key in that order is the one
    // reported.
    return LatLngZoom(
      latitude = latitude ?: throw Util.missingProperty("latitude", "lat", reader),
      longitude = longitude ?: throw Util.missingProperty("longitude", "lon", reader),
      zoom = zoom ?: throw Util.missingProperty("zoom", "zoom", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LatLngZoom?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    // writer.value throws on NaN or infinity unless the writer is lenient.
    writer.value(value_.latitude)
    writer.name("lon")
    writer.value(value_.longitude)
    writer.name("zoom")
    writer.value(value_.zoom)
    writer.endObject()
  }
}
