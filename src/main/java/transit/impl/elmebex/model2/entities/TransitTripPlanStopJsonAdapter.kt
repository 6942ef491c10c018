/*
 * Converts between JSON objects and TransitTripPlanStop values for Moshi, using one shared adapter
 * per value type. fromJson clears one bit of mask0 for each known key it reads. Only when all
 * seven keys appeared does it call the constructor directly; otherwise it hands the mask to the
 * reflected defaults constructor cached in constructorRef. toJson writes all seven properties back
 * under the same key names.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitTripPlanStopJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitTripPlanStop>() {
  /**
   * The order of this list sets the indices in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "stopId",
      "lon", "lat", "arrival", "departure", "usefulLink")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lon")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "arrival")

  private val simpleLinkAdapter: JsonAdapter<TransitSimpleLink?> =
      moshi.adapter(TransitSimpleLink::class.java, emptySet(), "usefulLink")

  @Volatile
  private var constructorRef: Constructor<TransitTripPlanStop>? = null

  override fun toString(): String {
    // Capacity 41: 21 characters for GeneratedJsonAdapter(, 19 for TransitTripPlanStop, and 1 for
    // the closing parenthesis.
    return buildString(41) {
      append("GeneratedJsonAdapter(").append("TransitTripPlanStop").append(')')
    }
  }

  /**
   * Every property has a default, so no missingProperty check exists. An empty object {} yields an
   * all-default stop through the reflective path, with mask0 still at 0xFFFFFFFF.
   */
  override fun fromJson(reader: JsonReader): TransitTripPlanStop {
    var name: String? = null
    var stopId: String? = null
    var lon: Double = 0.0
    var lat: Double = 0.0
    var arrival: Long = 0L
    var departure: Long = 0L
    var usefulLink: TransitSimpleLink? = null
    // Bits 0 to 6 follow the parameter order name, stopId, lon, lat, arrival, departure,
    // usefulLink; a set bit tells the defaults constructor to use the declared default.
    var mask0 = 0xFFFFFFFF.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is accepted for name and stopId and still counts as present, so the bit is
          // cleared.
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          stopId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // lon was null!
          lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon",
              "lon", reader)
          // lon and lat reject JSON null, so a present key always carries a number; the 0.0
          // starting value is only a placeholder.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // lat was null!
          lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat",
              "lat", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // arrival was null!
          arrival = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrival",
              "arrival", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // departure was null!
          departure = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("departure", "departure", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          usefulLink = simpleLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is the starting mask with the low seven bits cleared, which means every key was
    // seen. For example, JSON with every key except usefulLink leaves bit 6 set, mask0 becomes
    // 0xffffffc0, and the reflective path fills usefulLink with its default null.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransitTripPlanStop(
          name = name,
          stopId = stopId,
          lon = lon,
          lat = lat,
          arrival = arrival,
          departure = departure,
          usefulLink = usefulLink
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TransitTripPlanStop> = this.constructorRef ?:
          TransitTripPlanStop::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          TransitSimpleLink::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // mask0 follows the seven values in parameter order, and then null fills the marker
      // parameter.
      return localConstructor.newInstance(
          name,
          stopId,
          lon,
          lat,
          arrival,
          departure,
          usefulLink,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all seven keys, including lon and lat as numbers even when they hold the default 0.0.
   */
  override fun toJson(writer: JsonWriter, value_: TransitTripPlanStop?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("stopId")
    stringAdapter.toJson(writer, value_.stopId)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("arrival")
    longAdapter.toJson(writer, value_.arrival)
    writer.name("departure")
    longAdapter.toJson(writer, value_.departure)
    writer.name("usefulLink")
    simpleLinkAdapter.toJson(writer, value_.usefulLink)
    writer.endObject()
  }
}
