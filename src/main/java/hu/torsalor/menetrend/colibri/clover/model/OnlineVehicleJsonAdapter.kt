/*
 * Reads and writes OnlineVehicle as a JSON object with seven keys, using the same bit-mask scheme
 * as the offline adapter. Keys arrive in any order, and the object is built directly only when all
 * seven were present. Otherwise a default-argument constructor found by reflection is called, so
 * that missing keys take OnlineVehicle's declared defaults. The keys trip_id and service_date feed
 * the _rawTripId and _rawServiceDate parameters, from which the object computes tripKey. tripKey
 * itself is never written.
 */
package hu.torsalor.menetrend.colibri.clover.model

import E7.JsonAdapter
import E7.JsonReader
import E7.JsonWriter
import E7.Moshi
import zc.RouteId
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class OnlineVehicleJsonAdapter (
  moshi: Moshi
) : JsonAdapter<OnlineVehicle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("route_badge", "headsign",
      "route_id", "trip_id", "service_date", "latitude", "longitude")

  private val routeBadgeAdapter: JsonAdapter<ColibriRouteBadge?> =
      moshi.adapter(ColibriRouteBadge::class.java, emptySet(), "routeBadge")

  /**
   * Shared by headsign, trip_id and service_date, since all three are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "headsign")

  private val routeIdAdapter: JsonAdapter<RouteId?> = moshi.adapter(RouteId::class.java, emptySet(),
      "routeId")

  /**
   * Shared by latitude and longitude.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  @Volatile
  private var constructorRef: Constructor<OnlineVehicle>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OnlineVehicle").append(')')
      }

  override fun fromJson(reader: JsonReader): OnlineVehicle {
    var routeBadge: ColibriRouteBadge? = null
    var headsign: String? = null
    var routeId: RouteId? = null
    var tripId: String? = null
    var serviceDate: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    // Reading key i of options clears bit i. That index order must match both the options list and
    // the order of the constructor's parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          routeBadge = routeBadgeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          headsign = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          routeId = routeIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          tripId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          serviceDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          latitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          longitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Clearing the seven lowest bits gives 0xffffff80. Example: if only latitude and longitude are
    // read, the mask is 0xffffff9f, so bits 0 to 4 stay set and the first five parameters take
    // their defaults.
    if (mask0 == 0xffffff80.toInt()) {
      return OnlineVehicle(
        routeBadge = routeBadge,
        headsign = headsign,
        routeId = routeId,
        _rawTripId = tripId,
        _rawServiceDate = serviceDate,
        latitude = latitude,
        longitude = longitude
      )
    } else {
      // The listed types must match OnlineVehicle's primary constructor in order, followed by the
      // int mask and the marker. If they differ, getDeclaredConstructor throws
      // NoSuchMethodException.
      val localConstructor: Constructor<OnlineVehicle> = this.constructorRef ?:
          OnlineVehicle::class.java.getDeclaredConstructor(ColibriRouteBadge::class.java,
          String::class.java, RouteId::class.java, String::class.java, String::class.java,
          Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      return localConstructor.newInstance(
        routeBadge,
        headsign,
        routeId,
        tripId,
        serviceDate,
        latitude,
        longitude,
        mask0,
        null
      )
    }
  }

  /**
   * Writes every key in the same order as options, including keys whose value is null.
   */
  override fun toJson(writer: JsonWriter, value_: OnlineVehicle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("route_badge")
    routeBadgeAdapter.toJson(writer, value_.routeBadge)
    writer.name("headsign")
    stringAdapter.toJson(writer, value_.headsign)
    writer.name("route_id")
    routeIdAdapter.toJson(writer, value_.routeId)
    writer.name("trip_id")
    stringAdapter.toJson(writer, value_._rawTripId)
    writer.name("service_date")
    stringAdapter.toJson(writer, value_._rawServiceDate)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }
}
