/*
 * Reads and writes TransitSchedule as a JSON object with Moshi, using one nested adapter per
 * property. Only schedules is required; alertIds and bookingDetails are optional, and fromJson
 * records in a bit mask which of them appeared. When both appeared, it calls the primary
 * constructor directly. Otherwise it uses Kotlin's default-argument constructor, looked up by
 * reflection on first need and cached in constructorRef, and the mask selects the declared null
 * defaults.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<TransitSchedule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("alertIds", "schedules",
      "bookingDetails")

  private val alertIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(),
          "alertIds"
      )

  private val schedulesAdapter: JsonAdapter<List<TransitScheduleRoute>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, TransitScheduleRoute::class.java),
          emptySet(),
          "schedules"
      )

  private val bookingDetailsAdapter: JsonAdapter<TransitBookingDetails?> =
      moshi.adapter(
          TransitBookingDetails::class.java,
          emptySet(),
          "bookingDetails"
      )

  @Volatile
  private var constructorRef: Constructor<TransitSchedule>? = null

  override fun fromJson(reader: JsonReader): TransitSchedule {
    var alertIds: List<String>? = null
    var schedules: List<TransitScheduleRoute>? = null
    var bookingDetails: TransitBookingDetails? = null
    // Bit 0 marks alertIds and bit 2 marks bookingDetails as still defaulted; bit 1, for the
    // required schedules, is never cleared.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          alertIds = alertIdsAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        // A null schedules value is an error, not a default, so no mask bit is touched.
        1 -> schedules = schedulesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("schedules", "schedules", reader)
        2 -> {
          bookingDetails = bookingDetailsAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
      }
    }
    reader.endObject()
    // -6: every optional property was present, so no defaults are needed
    if (mask == -6) {
      return TransitSchedule(
          alertIds = alertIds,
          schedules = schedules ?: throw Util.missingProperty("schedules", "schedules", reader),
          bookingDetails = bookingDetails
      )
    } else {
      // Example: JSON with only schedules leaves the mask at -1; with schedules and alertIds it
      // becomes -2, so only bookingDetails takes its default.
      var localConstructor: Constructor<TransitSchedule>? = this.constructorRef
      if (localConstructor == null) {
        @Suppress("UNCHECKED_CAST")
        localConstructor =
            (TransitSchedule::class.java.getDeclaredConstructor(List::class.java,
                List::class.java, TransitBookingDetails::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)).also { this.constructorRef = it }
      }
      // schedules is still checked for absence here, so a missing required key fails in both
      // branches.
      return localConstructor.newInstance(
          alertIds,
          schedules ?: throw Util.missingProperty("schedules", "schedules", reader),
          bookingDetails,
          mask, null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TransitSchedule?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("alertIds")
    alertIdsAdapter.toJson(writer, value_.alertIds)
    writer.name("schedules")
    schedulesAdapter.toJson(writer, value_.schedules)
    writer.name("bookingDetails")
    // A null bookingDetails goes to the writer as null, and the writer's null setting decides
    // whether the key is kept.
    bookingDetailsAdapter.toJson(writer, value_.bookingDetails)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(TransitSchedule)"
}
