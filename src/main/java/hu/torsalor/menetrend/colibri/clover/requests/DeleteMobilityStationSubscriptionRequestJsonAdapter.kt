/*
 * Converts DeleteMobilityStationSubscriptionRequest to and from a JSON object with the keys id and
 * device_id. Reading walks the object's keys once, matches each against options and stores the
 * value in a local nullable slot. It builds the request only after the object is closed. Writing
 * emits both keys in a fixed order through the same two delegate adapters.
 */
package hu.torsalor.menetrend.colibri.clover.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteMobilityStationSubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteMobilityStationSubscriptionRequest>() {
  /**
   * The index order here must match the when branches in fromJson: id is 0 and device_id is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "device_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "stationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  override fun fromJson(reader: JsonReader): DeleteMobilityStationSubscriptionRequest {
    reader.beginObject()
    var stationId: Long? = null
    var deviceId: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options. A repeated key overwrites the earlier
      // value, so the last one wins.
      when (reader.selectName(options)) {
        // An id that is present but reads as null fails at once instead of being treated as
        // absent.
        0 -> stationId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationId", "id", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
        -1 -> {
          // Unknown keys and their values are skipped, e.g. {"id":5,"device_id":"a","x":[1]}
          // yields stationId 5 and deviceId a.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only here, after endObject, and id is checked before device_id, so
    // a body lacking both reports id.
    return DeleteMobilityStationSubscriptionRequest(
        stationId = stationId ?: throw Util.missingProperty("stationId", "id", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DeleteMobilityStationSubscriptionRequest?) {
    // Null cannot be written directly, so callers need the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.stationId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DeleteMobilityStationSubscriptionRequest)"
}
