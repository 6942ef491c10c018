/*
 * Reads and writes TransitStopTime as a JSON object. fromJson walks the object's keys, hands each
 * known key to a per-type delegate adapter and records in a bit mask which defaulted parameters
 * appeared. It then calls either the plain constructor or, when a defaulted key was absent,
 * Kotlin's default-arguments constructor, found by reflection and cached. toJson writes every
 * property under its JSON name.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitStopTimeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitStopTime>() {
  /**
   * Order matters: selectName returns a key's index in this list, and the when branches in
   * fromJson are numbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "stopId", "stopHeadsign",
      "arrivalTime", "departureTime",
      "predictedArrivalTime", "predictedDepartureTime",
      "firstDoorBoarding",
      "pickupType", "dropOffType",
  )

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "stopId")
  /**
   * Shared by all four time fields; integerAdapter below likewise serves both pickupType and
   * dropOffType.
   */
  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "scheduledArrivalTime")
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "firstDoorBoarding")
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "pickupType")

  @Volatile
  private var constructor: Constructor<TransitStopTime>? = null

  public override fun fromJson(reader: JsonReader): TransitStopTime {
    var stopId: String? = null
    var stopHeadsign: String? = null
    var scheduledArrivalTime: Long? = null
    var scheduledDepartureTime: Long? = null
    var predictedArrivalTime: Long? = null
    var predictedDepartureTime: Long? = null
    var firstDoorBoarding: Boolean? = null
    var pickupType: Int? = null
    var dropOffType: Int? = null
    // Bit i stands for constructor parameter i, and a set bit asks the default-arguments
    // constructor to use that parameter's default. Starting at -1 marks everything absent; only
    // stopId (bit 1), stopHeadsign (bit 2) and firstDoorBoarding (bit 64) are ever cleared.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName consumes nothing on a miss, so both the unknown name and its value must be
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value, and an explicit null clears the bit just
          // as a real value does.
          stopId = stringAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          stopHeadsign = stringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          // Parameters without a default get no mask bit, so a missing key just leaves null.
          scheduledArrivalTime = longAdapter.fromJson(reader)
        }
        3 -> {
          scheduledDepartureTime = longAdapter.fromJson(reader)
        }
        4 -> {
          predictedArrivalTime = longAdapter.fromJson(reader)
        }
        5 -> {
          predictedDepartureTime = longAdapter.fromJson(reader)
        }
        6 -> {
          firstDoorBoarding = booleanAdapter.fromJson(reader)
          mask = mask and (64.inv())
        }
        7 -> {
          pickupType = integerAdapter.fromJson(reader)
        }
        8 -> {
          dropOffType = integerAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()

    // With all three defaulted keys present, the mask is -1 & ~(1|2|64) = 0xffffffbc, so no
    // default is needed; the casts change nothing.
    if (mask == 0xffffffbc.toInt()) @Suppress("CAST_NEVER_SUCCEEDS") // All defaulted parameters were read, call the constructor directly.
      return TransitStopTime(
          stopId as String?,
          stopHeadsign as String?,
          scheduledArrivalTime as Long?,
          scheduledDepartureTime as Long?,
          predictedArrivalTime as Long?,
          predictedDepartureTime as Long?,
          firstDoorBoarding as Boolean?,
          pickupType as Int?,
          dropOffType as Int?
      )

    // Parameters mirror the primary constructor, followed by the Int mask and the
    // DefaultConstructorMarker that Kotlin appends. Example: JSON with only "stopId" leaves mask
    // 0xfffffffe, so stopHeadsign and firstDoorBoarding take their defaults.
    val localConstructor: Constructor<TransitStopTime> = this.constructor ?:
    TransitStopTime::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        Long::class.javaObjectType,
        Long::class.javaObjectType,
        Long::class.javaObjectType,
        Long::class.javaObjectType,
        Boolean::class.javaObjectType,
        Int::class.javaObjectType,
        Int::class.javaObjectType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructor = it }
    return localConstructor.newInstance(
        stopId,
        stopHeadsign,
        scheduledArrivalTime,
        scheduledDepartureTime,
        predictedArrivalTime,
        predictedDepartureTime,
        firstDoorBoarding,
        pickupType,
        dropOffType,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: TransitStopTime?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys follow constructor order; whether null properties appear in the output depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("stopId")
    stringAdapter.toJson(writer, value.stopId)
    writer.name("stopHeadsign")
    stringAdapter.toJson(writer, value.stopHeadsign)
    writer.name("arrivalTime")
    longAdapter.toJson(writer, value.scheduledArrivalTime)
    writer.name("departureTime")
    longAdapter.toJson(writer, value.scheduledDepartureTime)
    writer.name("predictedArrivalTime")
    longAdapter.toJson(writer, value.predictedArrivalTime)
    writer.name("predictedDepartureTime")
    longAdapter.toJson(writer, value.predictedDepartureTime)
    writer.name("firstDoorBoarding")
    booleanAdapter.toJson(writer, value.firstDoorBoarding)
    writer.name("pickupType")
    integerAdapter.toJson(writer, value.pickupType)
    writer.name("dropOffType")
    integerAdapter.toJson(writer, value.dropOffType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TransitStopTime").append(')')
  }
}
