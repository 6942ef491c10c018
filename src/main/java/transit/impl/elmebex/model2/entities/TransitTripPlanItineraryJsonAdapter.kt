/*
 * Converts TransitTripPlanItinerary to and from JSON with Moshi, passing each property to a
 * per-type adapter fetched once when the adapter is built. fromJson reads names in any order into
 * locals, rejects explicit nulls for non-null properties, and records in a bit mask which
 * defaulted properties appeared. When all of them appeared it calls the primary constructor.
 * Otherwise it calls Kotlin's synthetic default-argument constructor, found by reflection and
 * cached, so the absent ones take their declared defaults.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** JSON adapter for [TransitTripPlanItinerary]. */
class TransitTripPlanItineraryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitTripPlanItinerary>() {
  /**
   * selectName returns the position of a name in this list, so this order fixes the branch numbers
   * in fromJson; a name not in the list gives -1.
   */
  private val options = JsonReader.Options.of(
      "token",
      "startTime",
      "endTime",
      "walkDistance",
      "legs",
      "co2",
      "moreDataAvailable")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "token")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTime")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "walkDistance")

  private val legsAdapter = moshi.adapter<List<TransitTripPlanLeg>>(
      Types.newParameterizedType(
          List::class.java, TransitTripPlanLeg::class.java), emptySet(), "legs")

  private val nullableTransitCO2DataAdapter: JsonAdapter<TransitCO2Data?> = moshi.adapter(
      TransitCO2Data::class.java, emptySet(), "co2")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "moreDataAvailable")

  /**
   * Holds the synthetic constructor once the first call that needs defaults has looked it up, so
   * later calls skip the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TransitTripPlanItinerary>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TransitTripPlanItinerary)"

  override fun fromJson(reader: JsonReader): TransitTripPlanItinerary {
    var token: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var walkDistance: Double = 0.0
    var legs: List<TransitTripPlanLeg>? = null
    var co2: TransitCO2Data? = null
    var moreDataAvailable: Boolean = false
    // Starts with every bit set. Bit i stands for constructor parameter i and is cleared when that
    // property is read, but only for parameters with defaults: token 0, walkDistance 3, co2 5 and
    // moreDataAvailable 6.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // JSON null is accepted here and still clears the bit, so an explicit null is passed as
          // given rather than replaced by the default.
          token = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }

        // Required properties leave the mask alone: a JSON null throws here, and a name that never
        // appears throws later, when the object is built.
        1 -> startTime = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("startTime", "startTime", reader)

        2 -> endTime = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("endTime", "endTime", reader)

        3 -> {
          walkDistance = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("walkDistance", "walkDistance", reader)
          mask = mask and 8.inv()
        }

        4 -> legs = legsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("legs", "legs", reader)

        5 -> {
          co2 = nullableTransitCO2DataAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }

        6 -> {
          moreDataAvailable = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("moreDataAvailable", "moreDataAvailable", reader)
          mask = mask and 0x40.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every optional property was read: no defaults are needed.
    return if (mask == 0x69.inv()) {
      TransitTripPlanItinerary(
          token = token,
          startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          walkDistance = walkDistance,
          legs = legs ?: throw Util.missingProperty("legs", "legs", reader),
          co2 = co2,
          moreDataAvailable = moreDataAvailable
      )
    } else {
      // The signature lists the seven property types followed by the int mask and a
      // default-constructor marker; each set mask bit makes the constructor use that parameter's
      // default instead of the local passed in.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          TransitTripPlanItinerary::class.java.getDeclaredConstructor(
          String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, List::class.java, TransitCO2Data::class.java,
          Boolean::class.javaPrimitiveType,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
          return localConstructor.newInstance(
          token, startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime ?: throw Util.missingProperty("endTime", "endTime", reader), walkDistance,
          legs ?: throw Util.missingProperty("legs", "legs", reader), co2, moreDataAvailable,
          mask, null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; the seven properties are written in the same
   * order as the options list.
   */
  override fun toJson(writer: JsonWriter, value_: TransitTripPlanItinerary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("token")
    nullableStringAdapter.toJson(writer, value_.token)

    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)

    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)

    writer.name("walkDistance")
    doubleAdapter.toJson(writer, value_.walkDistance)

    writer.name("legs")
    legsAdapter.toJson(writer, value_.legs)

    writer.name("co2")
    nullableTransitCO2DataAdapter.toJson(writer, value_.co2)

    writer.name("moreDataAvailable")
    booleanAdapter.toJson(writer, value_.moreDataAvailable)

    writer.endObject()
  }
}
