/*
 * Converts TransitRouteScheduleForDirection to and from a JSON object with Moshi. Two nested
 * adapters, fetched once from the Moshi instance at construction, handle the groups map and the
 * stopTimes list. fromJson reads keys in any order into locals and builds the object only after
 * the closing brace, while toJson writes both keys in a fixed order. Both properties are required,
 * so no default-argument handling is needed.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransitRouteScheduleForDirectionJsonAdapter(moshi: Moshi) :
  JsonAdapter<TransitRouteScheduleForDirection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groups", "stopTimes")

  private val groupsAdapter: JsonAdapter<Map<String, TransitScheduleGroup>> =
      moshi.adapter(
          Types.newParameterizedType(Map::class.java, String::class.java, TransitScheduleGroup::class.java),
          emptySet(),
          "groups"
      )

  private val stopTimesAdapter: JsonAdapter<List<TransitScheduleStopTime>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, TransitScheduleStopTime::class.java),
          emptySet(),
          "stopTimes"
      )

  public override fun fromJson(reader: JsonReader): TransitRouteScheduleForDirection {
    var groups: Map<String, TransitScheduleGroup>? = null
    var stopTimes: List<TransitScheduleStopTime>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their values; a repeated key overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected here, while an absent key is caught after the loop by
        // missingProperty.
        0 -> groups = groupsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("groups", "groups", reader)
        1 -> stopTimes = stopTimesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("stopTimes", "stopTimes", reader)
      }
    }
    reader.endObject()
    return TransitRouteScheduleForDirection(
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader),
        stopTimes = stopTimes ?: throw Util.missingProperty("stopTimes", "stopTimes", reader)
    )
  }

  /**
   * A null value is refused rather than written as JSON null; callers that need JSON null must
   * wrap the adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: TransitRouteScheduleForDirection?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("groups")
    groupsAdapter.toJson(writer, value_.groups)
    writer.name("stopTimes")
    stopTimesAdapter.toJson(writer, value_.stopTimes)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(TransitRouteScheduleForDirection)"
}
