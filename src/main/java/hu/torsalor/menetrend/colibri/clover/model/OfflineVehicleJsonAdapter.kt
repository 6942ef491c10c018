/*
 * Turns a JSON object with the keys last_known_lat, last_known_lon and last_seen into an
 * OfflineVehicle, and turns an OfflineVehicle back into such an object. fromJson reads the keys in
 * any order and records in a bit mask which of the three it saw. If all three were present it
 * builds the object with the plain constructor. Otherwise it calls a default-argument constructor
 * found by reflection, so that absent keys take the class's declared defaults. toJson always
 * writes all three keys in a fixed order.
 */
package hu.torsalor.menetrend.colibri.clover.model

import E7.JsonAdapter
import E7.JsonReader
import E7.JsonWriter
import E7.Moshi
import Zb.ThemeContentLambda
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class OfflineVehicleJsonAdapter (
  moshi: Moshi
) : JsonAdapter<OfflineVehicle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("last_known_lat",
      "last_known_lon", "last_seen")

  /**
   * One nullable Double adapter serves both coordinates.
   */
  private val lastKnownLatAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lastKnownLat")

  private val lastSeenAdapter: JsonAdapter<ThemeContentLambda?> = moshi.adapter(ThemeContentLambda::class.java,
      emptySet(), "lastSeen")

  @Volatile
  private var constructorRef: Constructor<OfflineVehicle>? = null

  /**
   * The capacity of 36 is the exact length of the result: 21 characters of prefix, 14 of class
   * name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("OfflineVehicle").append(')')
      }

  override fun fromJson(reader: JsonReader): OfflineVehicle {
    var lastKnownLat: Double? = null
    var lastKnownLon: Double? = null
    var lastSeen: ThemeContentLambda? = null
    // All bits start set, and each key read clears its own bit: bit 0 for latitude, bit 1 for
    // longitude and bit 2 for last_seen. A key that is present with a JSON null still clears its
    // bit.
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
          lastKnownLat = lastKnownLatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastKnownLon = lastKnownLatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastSeen = lastSeenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: if only last_seen is read, the mask is 0xfffffffb. The reflected constructor then
    // runs with bits 0 and 1 still set, so both coordinates take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return OfflineVehicle(
        lastKnownLat = lastKnownLat,
        lastKnownLon = lastKnownLon,
        lastSeen = lastSeen
      )
    } else {
      val localConstructor: Constructor<OfflineVehicle> = this.constructorRef ?:
          OfflineVehicle::class.java.getDeclaredConstructor(Double::class.javaObjectType,
          Double::class.javaObjectType, ThemeContentLambda::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker parameter.
      return localConstructor.newInstance(
        lastKnownLat,
        lastKnownLon,
        lastSeen,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OfflineVehicle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("last_known_lat")
    lastKnownLatAdapter.toJson(writer, value_.lastKnownLat)
    writer.name("last_known_lon")
    lastKnownLatAdapter.toJson(writer, value_.lastKnownLon)
    writer.name("last_seen")
    lastSeenAdapter.toJson(writer, value_.lastSeen)
    writer.endObject()
  }
}
