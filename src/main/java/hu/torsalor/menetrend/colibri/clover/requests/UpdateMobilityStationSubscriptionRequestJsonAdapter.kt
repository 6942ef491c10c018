/*
 * Reads and writes UpdateMobilityStationSubscriptionRequest as a flat JSON object with four
 * required keys. fromJson collects each key into a nullable local as it streams past and skips
 * unknown ones. After endObject it turns any slot still null into a missing-property error. toJson
 * writes the four keys in declaration order, and one string delegate serves both text fields.
 */
package hu.torsalor.menetrend.colibri.clover.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateMobilityStationSubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateMobilityStationSubscriptionRequest>() {
  /**
   * Positions 0 to 3 are the branch numbers used in fromJson. Reordering this list without
   * changing the when would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "device_id", "subscription_type", "threshold")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "stationId")

  /**
   * Shared by device_id and subscription_type, since both are plain strings with no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "threshold")

  override fun fromJson(reader: JsonReader): UpdateMobilityStationSubscriptionRequest {
    reader.beginObject()
    var stationId: Long? = null
    var deviceId: String? = null
    var subscriptionType: String? = null
    var threshold: Int? = null
    while (reader.hasNext()) {
      // A key seen twice keeps its last value, e.g. two threshold entries 3 then 7 leave threshold
      // at 7.
      when (reader.selectName(options)) {
        0 -> stationId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stationId", "id", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
        2 -> subscriptionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionType", "subscription_type", reader)
        // An explicit null for threshold throws here, before the missing-property check below is
        // reached.
        3 -> threshold = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold", "threshold", reader)
        -1 -> {
          // Skipping both the name and the value keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so an object lacking both id and threshold reports id.
    return UpdateMobilityStationSubscriptionRequest(
        stationId = stationId ?: throw Util.missingProperty("stationId", "id", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        subscriptionType = subscriptionType ?: throw Util.missingProperty("subscriptionType", "subscription_type", reader),
        threshold = threshold ?: throw Util.missingProperty("threshold", "threshold", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdateMobilityStationSubscriptionRequest?) {
    // Rejects null. Wrap the adapter with nullSafe() to emit JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.stationId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("subscription_type")
    stringAdapter.toJson(writer, value.subscriptionType)
    writer.name("threshold")
    intAdapter.toJson(writer, value.threshold)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpdateMobilityStationSubscriptionRequest)"
}
