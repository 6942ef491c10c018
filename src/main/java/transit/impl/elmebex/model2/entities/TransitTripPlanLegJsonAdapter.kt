/*
 * Converts between JSON objects and TransitTripPlanLeg values for Moshi. It reads and writes
 * eighteen properties through smaller adapters that it gets from the Moshi instance once, at
 * construction. fromJson reads keys in any order into local variables and clears one bit of a mask
 * for each defaulted property it sees. It then checks the required properties startTime, endTime,
 * from and to. If every defaulted property was present it calls the constructor directly;
 * otherwise it passes the mask to the synthetic defaults constructor, found by reflection and
 * cached in constructorRef, so absent properties take their declared defaults.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitTripPlanLegJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitTripPlanLeg>() {
  /**
   * The index selectName returns is a position in this list, so the order here must match the when
   * branches in fromJson. Two keys are snake_case (vehicle_layout, alighting_door) while their
   * properties are camelCase, and toJson writes the same snake_case names back.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime",
      "departureDelay", "arrivalDelay", "realTime", "distance", "mode", "routeId", "tripId",
      "serviceDate", "from", "to", "legGeometry", "intermediateStops", "vehicle_layout",
      "alighting_door", "bookingDetails", "firstDoorBoarding")

  /**
   * Reused by all four Long properties; the ?: throw in fromJson turns any null result into an
   * unexpectedNull error.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startTime")

  /**
   * Serves only realTime; firstDoorBoarding uses the boxed-type adapter below so that it can hold
   * null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "realTime")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "distance")

  /**
   * One adapter serves mode, routeId, tripId and serviceDate, all of which may be null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mode")

  private val stopAdapter: JsonAdapter<TransitTripPlanStop> =
      moshi.adapter(TransitTripPlanStop::class.java, emptySet(), "from")

  private val polylineAdapter: JsonAdapter<TransitPolyline?> =
      moshi.adapter(TransitPolyline::class.java, emptySet(), "legGeometry")

  /**
   * Types.newParameterizedType builds the List<TransitTripPlanStop> type so that Moshi supplies an
   * adapter that reads a JSON array of stops.
   */
  private val stopListAdapter: JsonAdapter<List<TransitTripPlanStop>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TransitTripPlanStop::class.java), emptySet(), "intermediateStops")

  private val layoutAdapter: JsonAdapter<TransitVehicleLayout?> =
      moshi.adapter(TransitVehicleLayout::class.java, emptySet(), "vehicleLayout")

  private val doorInfoAdapter: JsonAdapter<TransitTransferDoorInfo?> =
      moshi.adapter(TransitTransferDoorInfo::class.java, emptySet(), "alightingDoor")

  private val bookingDetailsAdapter: JsonAdapter<TransitBookingDetails?> =
      moshi.adapter(TransitBookingDetails::class.java, emptySet(), "bookingDetails")

  /**
   * Built for the boxed Boolean type, so firstDoorBoarding can be read and written as null, unlike
   * realTime.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "firstDoorBoarding")

  @Volatile
  private var constructorRef: Constructor<TransitTripPlanLeg>? = null

  /**
   * Capacity 40 fits the result exactly: 21 characters for GeneratedJsonAdapter(, 18 for
   * TransitTripPlanLeg, and 1 for the closing parenthesis.
   */
  override fun toString(): String {
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("TransitTripPlanLeg").append(')')
    }
  }

  /**
   * Throws through the Util helpers when a non-nullable property is JSON null or a required one is
   * absent. Unknown keys are skipped, and a repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): TransitTripPlanLeg {
    // These four have no default, so they start as null, and null after the loop means the key
    // never appeared.
    var startTime: Long? = null
    var endTime: Long? = null
    // These starting values are placeholders only; when a key is absent its mask bit stays set and
    // the defaults constructor uses the class's own default instead.
    var departureDelay: Long = 0L
    var arrivalDelay: Long = 0L
    var realTime: Boolean = false
    var distance: Double = 0.0
    var mode: String? = null
    var routeId: String? = null
    var tripId: String? = null
    var serviceDate: String? = null
    var from: TransitTripPlanStop? = null
    var to: TransitTripPlanStop? = null
    var legGeometry: TransitPolyline? = null
    var intermediateStops: List<TransitTripPlanStop>? = null
    var vehicleLayout: TransitVehicleLayout? = null
    var alightingDoor: TransitTransferDoorInfo? = null
    var bookingDetails: TransitBookingDetails? = null
    var firstDoorBoarding: Boolean? = null
    // Bit i stands for parameter i of the synthetic constructor (startTime is 0, firstDoorBoarding
    // is 17), and a set bit means "use the default". Bits 0, 1, 10 and 11 are never cleared
    // because those parameters have no default.
    var mask0 = 0xFFFFFFFF.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for a key not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // startTime was null!
          startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
        }
        1 -> {
          // endTime was null!
          endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
              "endTime", reader)
        }
        2 -> {
          // departureDelay was null!
          departureDelay = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("departureDelay", "departureDelay", reader)
          // Clears bit 2, the departureDelay position; each later branch clears its own bit the
          // same way, e.g. intermediateStops at index 13 uses 0xffffdfff.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // arrivalDelay was null!
          arrivalDelay = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("arrivalDelay", "arrivalDelay", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // realTime was null!
          realTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realTime",
              "realTime", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // distance was null!
          distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // There is no null check here: a JSON null stores null and still clears bit 6, so the
          // constructor gets an explicit null instead of the default.
          mode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          routeId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          tripId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          serviceDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        // from and to clear no bit; if either is missing, missingProperty is thrown after the
        // loop.
        10 -> {
          // from was null!
          from = stopAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
              "from", reader)
        }
        11 -> {
          // to was null!
          to = stopAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to",
              "to", reader)
        }
        12 -> {
          legGeometry = polylineAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // intermediateStops was null!
          intermediateStops = stopListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("intermediateStops", "intermediateStops", reader)
          // Unlike legGeometry and the later object properties, this list rejects JSON null, so a
          // cleared bit 13 means the direct call below receives a non-null list.
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          vehicleLayout = layoutAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          alightingDoor = doorInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          bookingDetails = bookingDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          firstDoorBoarding = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
      }
    }
    // Consumes the closing brace so that the reader is positioned after this object when the
    // caller resumes.
    reader.endObject()
    // 0xfffc0c03 has only bits 0, 1, 10, 11 and bit 18 and above set, so the test holds exactly
    // when all fourteen defaulted keys appeared. For example, a leg with only startTime, endTime,
    // from and to keeps mask0 at 0xFFFFFFFF and takes the reflective path, with every default
    // applied.
    if (mask0 == 0xfffc0c03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransitTripPlanLeg(
          startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          departureDelay = departureDelay,
          arrivalDelay = arrivalDelay,
          realTime = realTime,
          distance = distance,
          from = from ?: throw Util.missingProperty("from", "from", reader),
          to = to ?: throw Util.missingProperty("to", "to", reader),
          intermediateStops = @Suppress("UNCHECKED_CAST")
          (intermediateStops as List<TransitTripPlanStop>),
          mode = mode,
          routeId = routeId,
          tripId = tripId,
          serviceDate = serviceDate,
          legGeometry = legGeometry,
          vehicleLayout = vehicleLayout,
          alightingDoor = alightingDoor,
          bookingDetails = bookingDetails,
          firstDoorBoarding = firstDoorBoarding
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TransitTripPlanLeg> = this.constructorRef ?:
          TransitTripPlanLeg::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, TransitTripPlanStop::class.java,
          TransitTripPlanStop::class.java, TransitPolyline::class.java, List::class.java,
          TransitVehicleLayout::class.java, TransitTransferDoorInfo::class.java,
          TransitBookingDetails::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor so that later calls skip getDeclaredConstructor.
        this.constructorRef = it
      }
      // Arguments follow the synthetic signature order, which differs from the named order in the
      // direct call above. mask0 tells the constructor which placeholder values to replace with
      // defaults, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          departureDelay,
          arrivalDelay,
          realTime,
          distance,
          mode,
          routeId,
          tripId,
          serviceDate,
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          legGeometry,
          intermediateStops,
          vehicleLayout,
          alightingDoor,
          bookingDetails,
          firstDoorBoarding,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property in option order, nullable ones included; a null leg itself is rejected,
   * so callers that may hold null need nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TransitTripPlanLeg?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("departureDelay")
    longAdapter.toJson(writer, value_.departureDelay)
    writer.name("arrivalDelay")
    longAdapter.toJson(writer, value_.arrivalDelay)
    writer.name("realTime")
    booleanAdapter.toJson(writer, value_.realTime)
    writer.name("distance")
    doubleAdapter.toJson(writer, value_.distance)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("routeId")
    stringAdapter.toJson(writer, value_.routeId)
    writer.name("tripId")
    stringAdapter.toJson(writer, value_.tripId)
    writer.name("serviceDate")
    stringAdapter.toJson(writer, value_.serviceDate)
    writer.name("from")
    stopAdapter.toJson(writer, value_.from)
    writer.name("to")
    stopAdapter.toJson(writer, value_.to)
    writer.name("legGeometry")
    polylineAdapter.toJson(writer, value_.legGeometry)
    writer.name("intermediateStops")
    stopListAdapter.toJson(writer, value_.intermediateStops)
    // The snake_case names keep the output readable by fromJson, whose options use the same keys.
    writer.name("vehicle_layout")
    layoutAdapter.toJson(writer, value_.vehicleLayout)
    writer.name("alighting_door")
    doorInfoAdapter.toJson(writer, value_.alightingDoor)
    writer.name("bookingDetails")
    bookingDetailsAdapter.toJson(writer, value_.bookingDetails)
    writer.name("firstDoorBoarding")
    nullableBooleanAdapter.toJson(writer, value_.firstDoorBoarding)
    writer.endObject()
  }
}
