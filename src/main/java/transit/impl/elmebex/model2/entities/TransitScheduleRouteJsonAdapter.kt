/*
 * Reads and writes TransitScheduleRoute as a JSON object with Moshi. routeId and directions are
 * required and fail on explicit null or absence. alertIds is the one optional property, tracked by
 * a bit mask during the key loop. After the object ends, a present alertIds selects the primary
 * constructor. An absent one selects Kotlin's default-argument constructor, fetched by reflection
 * once and cached, so the declared null default applies. toJson writes all three keys in
 * declaration order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitScheduleRouteJsonAdapter(moshi: Moshi) :
  JsonAdapter<TransitScheduleRoute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routeId", "alertIds",
      "directions")

  private val routeIdAdapter: JsonAdapter<String> =
      moshi.adapter(
          String::class.java,
          emptySet(),
          "routeId"
      )

  private val alertIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(),
          "alertIds"
      )

  private val directionsAdapter: JsonAdapter<List<TransitRouteScheduleForDirection>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, TransitRouteScheduleForDirection::class.java),
          emptySet(),
          "directions"
      )

  @Volatile
  private var constructorRef: Constructor<TransitScheduleRoute>? = null

  override fun fromJson(reader: JsonReader): TransitScheduleRoute {
    // Bit 1 stands for alertIds, the second constructor parameter; a set bit asks the
    // default-argument constructor to use that parameter's default.
    var mask: Int = -1
    var routeId: String? = null
    var alertIds: List<String>? = null
    var directions: List<TransitRouteScheduleForDirection>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Required: an explicit null throws at once, while a missing key throws later through
        // missingProperty.
        0 -> routeId = routeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId", "routeId",
            reader)
        1 -> {
          alertIds = alertIdsAdapter.fromJson(reader)
          // 0xfffffffd is -1 with bit 1 cleared, that is -3; it marks alertIds as supplied even
          // when its value is JSON null.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> directions = directionsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("directions", "directions", reader)
      }
    }
    reader.endObject()
    // The optional alertIds was present, so no defaults are needed
    if (mask == 0xfffffffd.toInt()) {
      return TransitScheduleRoute(
          routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
          alertIds = alertIds,
          directions = directions ?: throw Util.missingProperty("directions", "directions", reader)
      )
    } else {
      // Reached only when alertIds was absent. Example: with only the keys routeId and directions,
      // the mask stays at -1 and the constructor fills alertIds with null.
      var localConstructor: Constructor<TransitScheduleRoute>? = this.constructorRef
      if (localConstructor == null) {
        @Suppress("UNCHECKED_CAST")
        localConstructor =
            (TransitScheduleRoute::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)).also {
            // Caches the constructor so later decodes skip the reflective lookup.
            this.constructorRef = it
          }
      }
      // The mask and a null marker fill the two trailing synthetic parameters after the three
      // properties.
      return localConstructor.newInstance(
          routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
          alertIds,
          directions ?: throw Util.missingProperty("directions", "directions", reader),
          mask, null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TransitScheduleRoute?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("routeId")
    routeIdAdapter.toJson(writer, value_.routeId)
    writer.name("alertIds")
    alertIdsAdapter.toJson(writer, value_.alertIds)
    writer.name("directions")
    directionsAdapter.toJson(writer, value_.directions)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(TransitScheduleRoute)"
}
