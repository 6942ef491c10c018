/*
 * Reads and writes AppInfo as a JSON object with two optional integer fields. fromJson matches
 * each name against options by position and records in a bit mask which fields appeared. It builds
 * AppInfo directly when both appeared; otherwise it uses Kotlin's default-argument constructor,
 * looked up by reflection and cached in constructorRef. toJson always writes both names.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latest_app_version",
      "required_app_version_for_updates")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "latestAppVersion")

  /**
   * Cached lazily; concurrent first calls may each look it up and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AppInfo>? = null

  override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(AppInfo)") }

  override fun fromJson(reader: JsonReader): AppInfo {
    // All bits set means every parameter still uses its default; reading a field clears its bit,
    // bit 0 for latest_app_version and bit 1 for required_app_version_for_updates.
    var mask = -1
    reader.beginObject()
    var latestAppVersion: Int? = null
    var requiredAppVersionForUpdates: Int? = null
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for any other name; a repeated
      // name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // latest_app_version
          latestAppVersion = intAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // required_app_version_for_updates
          requiredAppVersionForUpdates = intAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both fields were present, even as JSON null, so the plain
    // constructor is used.
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters match with expected signature
      AppInfo(
        latestAppVersion = latestAppVersion,
        requiredAppVersionForUpdates = requiredAppVersionForUpdates
      )
    } else {
      // Reflection fallback taking into account that there might be synthetic parameters (i.e. DefaultConstructorMarker, etc)
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AppInfo> =
          constructorRef ?:
              AppInfo::class.java.getDeclaredConstructor(kotlin.Int::class.javaObjectType,
                  kotlin.Int::class.javaObjectType, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Set bits tell the constructor which defaults to apply; e.g. if only latest_app_version is
      // present, the mask is 0xfffffffe, so requiredAppVersionForUpdates gets its default null.
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(
        latestAppVersion,
        requiredAppVersionForUpdates,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latest_app_version")
    // A null field reaches intAdapter as null; whether the name and null are emitted follows the
    // writer's serializeNulls setting.
    intAdapter.toJson(writer, value_.latestAppVersion)
    writer.name("required_app_version_for_updates")
    intAdapter.toJson(writer, value_.requiredAppVersionForUpdates)
    writer.endObject()
  }
}
