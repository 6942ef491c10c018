/*
 * Converts WelroZoRoutesResponse to and from a JSON object with one routes array, whose elements
 * go through the RouteInfo adapter from the Moshi instance. Since routes has no default, fromJson
 * needs no mask or reflective constructor and only calls the plain constructor.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.api.entities.RouteInfo

class WelroZoRoutesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WelroZoRoutesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routes")

  private val listOfRouteInfoAdapter: JsonAdapter<List<RouteInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteInfo::class.java), emptySet(),
      "routes")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("WelroZoRoutesResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): WelroZoRoutesResponse {
    var routes: List<RouteInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A routes value of JSON null throws here at once instead of being stored.
          routes = listOfRouteInfoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("routes", "routes", reader)
        }
      }
    }
    reader.endObject()
    // If the key never appeared, routes is still null and missingProperty is thrown, so {} fails
    // to parse.
    return WelroZoRoutesResponse(
        routes = routes ?: throw Util.missingProperty("routes", "routes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WelroZoRoutesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routes")
    listOfRouteInfoAdapter.toJson(writer, value_.routes)
    writer.endObject()
  }
}
