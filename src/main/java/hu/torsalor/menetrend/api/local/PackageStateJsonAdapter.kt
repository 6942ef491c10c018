/*
 * Converts PackageState to and from JSON objects, handing string, boolean, long and nested version
 * values to Moshi adapters. fromJson gathers values into nullable locals and keeps a bit mask of
 * which defaultable parameters were present; those parameters are region_id and installed_version.
 * When both were present it builds the object directly, otherwise it goes through the reflective
 * defaults constructor cached in constructorRef. toJson writes all six names in the order the
 * options list gives them.
 */
package hu.torsalor.menetrend.api.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageStateJsonAdapter(moshi: Moshi) : JsonAdapter<PackageState>() {
  /**
   * A name's index in this list is the case number selectName returns in fromJson.
   */
  private val options: Options = Options.of("region_id", "path", "enabled", "last_query",
      "last_update", "installed_version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "regionId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  /**
   * Shared by last_query and last_update.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastQuery")

  /**
   * Nullable, so an explicit JSON null for installed_version is accepted and stored as null.
   */
  private val versionAdapter: JsonAdapter<PackageState.PackageVersion?> =
      moshi.adapter(PackageState.PackageVersion::class.java, emptySet(), "installedVersion")

  /**
   * Holds the defaults constructor after its first lookup, so later objects that lack defaults
   * skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<PackageState>? = null

  override fun fromJson(reader: JsonReader): PackageState {
    var regionId: String? = null
    var path: String? = null
    var enabled: Boolean? = null
    var lastQuery: Long? = null
    var lastUpdate: Long? = null
    var installedVersion: PackageState.PackageVersion? = null
    // All bits start set. Reading region_id clears 0x1 and reading installed_version clears 0x20.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          regionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
              "region_id", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        // path, enabled, last_query and last_update are required: an explicit null throws
        // unexpectedNull here, and a missing key throws missingProperty when the object is built.
        1 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        2 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
            "enabled", reader)
        3 -> lastQuery = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastQuery",
            "last_query", reader)
        4 -> lastUpdate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdate",
            "last_update", reader)
        5 -> {
          installedVersion = versionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffde is ~0x21, with both defaultable bits cleared. Example: JSON without region_id
    // leaves mask0 at 0xffffffdf, so the reflective branch runs and regionId comes from
    // App.instance.flavor.
    return if (mask0 == 0xffffffde.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PackageState(
          regionId = regionId as String,
          path = path ?: throw Util.missingProperty("path", "path", reader),
          enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
          lastQuery = lastQuery ?: throw Util.missingProperty("lastQuery", "last_query", reader),
          lastUpdate = lastUpdate ?: throw Util.missingProperty("lastUpdate", "last_update",
              reader),
          installedVersion = installedVersion)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<PackageState> = this.constructorRef ?:
          PackageState::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          PackageState.PackageVersion::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Locals are passed in declaration order. The set bits in mask0 make the constructor ignore
      // a null regionId or installedVersion and apply their defaults instead, and null fills the
      // marker slot.
      localConstructor.newInstance(
          regionId,
          path ?: throw Util.missingProperty("path", "path", reader),
          enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
          lastQuery ?: throw Util.missingProperty("lastQuery", "last_query", reader),
          lastUpdate ?: throw Util.missingProperty("lastUpdate", "last_update", reader),
          installedVersion,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PackageState?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every field is written; a null installedVersion is dropped with its name unless the writer
    // serializes nulls.
    writer.beginObject()
    writer.name("region_id")
    stringAdapter.toJson(writer, value_.regionId)
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("last_query")
    longAdapter.toJson(writer, value_.lastQuery)
    writer.name("last_update")
    longAdapter.toJson(writer, value_.lastUpdate)
    writer.name("installed_version")
    versionAdapter.toJson(writer, value_.installedVersion)
    writer.endObject()
  }

  /**
   * Capacity 34 is exactly the length of GeneratedJsonAdapter(PackageState).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PackageState").append(')') }
}
