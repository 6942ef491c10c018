/*
 * Reads and writes TransitScheduleStopTime as a JSON object with Moshi. fromJson matches each key
 * against options and decodes its value into a local with the delegate adapter for its type. Only
 * after endObject does it build the entity, so required fields are checked once the whole object
 * has been read. toJson writes the thirteen keys in a fixed order with the same delegates. Its key
 * strings match those in options, so its output reads back through fromJson.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class TransitScheduleStopTimeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitScheduleStopTime>() {
  /**
   * Each name's position in this list is the index selectName returns, so the when branches in
   * fromJson depend on this order. Any reordering or insertion must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stopId",
      "stopHeadsign",
      "arrivalTime",
      "departureTime",
      "predictedArrivalTime",
      "predictedDepartureTime",
      "firstDoorBoarding",
      "suffix",
      "mayRequireBooking",
      "tripId",
      "serviceDate",
      "wheelchairAccessible",
      "groupIds")

  /**
   * Shared by stopId, stopHeadsign and suffix. The trailing string only names the property in
   * error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "stopId")

  /**
   * The boxed Long type lets a JSON null decode to null. One instance serves all four time fields.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "scheduledArrivalTime")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "firstDoorBoarding")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tripId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "wheelchairAccessible")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "groupIds")

  /**
   * A key that appears twice keeps its last value, because each branch just overwrites its local.
   */
  override fun fromJson(reader: JsonReader): TransitScheduleStopTime {
    var stopId: String? = null

    var stopHeadsign: String? = null

    var scheduledArrivalTime: Long? = null

    var scheduledDepartureTime: Long? = null

    var predictedArrivalTime: Long? = null

    var predictedDepartureTime: Long? = null

    var firstDoorBoarding: Boolean? = null

    var suffix: String? = null

    var mayRequireBooking: Boolean? = null

    var tripId: String? = null

    var serviceDate: String? = null

    // Starts at false, so an absent key gives the same value as the constructor default.
    var wheelchairAccessible = false

    var groupIds: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stopId = nullableStringAdapter.fromJson(reader)
        1 -> stopHeadsign = nullableStringAdapter.fromJson(reader)
        2 -> scheduledArrivalTime = nullableLongAdapter.fromJson(reader)
        3 -> scheduledDepartureTime = nullableLongAdapter.fromJson(reader)
        4 -> predictedArrivalTime = nullableLongAdapter.fromJson(reader)
        5 -> predictedDepartureTime = nullableLongAdapter.fromJson(reader)
        6 -> firstDoorBoarding = nullableBooleanAdapter.fromJson(reader)
        7 -> suffix = nullableStringAdapter.fromJson(reader)
        8 -> mayRequireBooking = nullableBooleanAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails here with unexpectedNull. A key that is
        // absent is reported later by missingProperty.
        9 -> tripId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripId", "tripId",
            reader)
        10 -> serviceDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceDate",
            "serviceDate", reader)
        11 -> wheelchairAccessible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "wheelchairAccessible", "wheelchairAccessible", reader)
        12 -> groupIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupIds",
            "groupIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so both the name and its value must be
          // skipped. Unknown keys are ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every argument is passed, so the data class defaults are never used here, and absent
    // optional keys arrive as the null or false set above. For example,
    // {"tripId":"t","serviceDate":"d"} fails on groupIds.
    return TransitScheduleStopTime(
        stopId = stopId,
        stopHeadsign = stopHeadsign,
        scheduledArrivalTime = scheduledArrivalTime,
        scheduledDepartureTime = scheduledDepartureTime,
        predictedArrivalTime = predictedArrivalTime,
        predictedDepartureTime = predictedDepartureTime,
        firstDoorBoarding = firstDoorBoarding,
        suffix = suffix,
        mayRequireBooking = mayRequireBooking,
        tripId = tripId ?: throw Util.missingProperty("tripId", "tripId", reader),
        serviceDate = serviceDate ?: throw Util.missingProperty("serviceDate", "serviceDate", reader),
        wheelchairAccessible = wheelchairAccessible,
        groupIds = groupIds ?: throw Util.missingProperty("groupIds", "groupIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TransitScheduleStopTime?) {
    if (value == null) {
      // Null values are refused. Callers who need null output must use the nullSafe wrapper named
      // in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stopId")
    nullableStringAdapter.toJson(writer, value.stopId)
    writer.name("stopHeadsign")
    nullableStringAdapter.toJson(writer, value.stopHeadsign)
    writer.name("arrivalTime")
    // The scheduled times are written under arrivalTime and departureTime, the same keys fromJson
    // reads into them.
    nullableLongAdapter.toJson(writer, value.scheduledArrivalTime)
    writer.name("departureTime")
    nullableLongAdapter.toJson(writer, value.scheduledDepartureTime)
    writer.name("predictedArrivalTime")
    nullableLongAdapter.toJson(writer, value.predictedArrivalTime)
    writer.name("predictedDepartureTime")
    nullableLongAdapter.toJson(writer, value.predictedDepartureTime)
    writer.name("firstDoorBoarding")
    nullableBooleanAdapter.toJson(writer, value.firstDoorBoarding)
    writer.name("suffix")
    nullableStringAdapter.toJson(writer, value.suffix)
    writer.name("mayRequireBooking")
    nullableBooleanAdapter.toJson(writer, value.mayRequireBooking)
    writer.name("tripId")
    stringAdapter.toJson(writer, value.tripId)
    writer.name("serviceDate")
    stringAdapter.toJson(writer, value.serviceDate)
    writer.name("wheelchairAccessible")
    booleanAdapter.toJson(writer, value.wheelchairAccessible)
    writer.name("groupIds")
    listOfStringAdapter.toJson(writer, value.groupIds)
    writer.endObject()
  }

  /**
   * The capacity of 45 is exactly 21 prefix characters, plus 23 for the type name, plus the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TransitScheduleStopTime").append(')') }
}
