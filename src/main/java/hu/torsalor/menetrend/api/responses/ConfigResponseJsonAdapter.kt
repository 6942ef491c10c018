/*
 * Reads and writes ConfigResponse as JSON, passing the nested config_updates value to the
 * ConfigUpdates adapter that the Moshi instance supplies. fromJson records in a bit mask which
 * defaulted properties were seen. It then picks either the plain constructor or the Kotlin
 * defaults constructor, which it looks up once and caches.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("config_updates")

  private val nullableConfigUpdatesAdapter: JsonAdapter<ConfigResponse.ConfigUpdates?> =
      moshi.adapter(ConfigResponse.ConfigUpdates::class.java, emptySet(), "configUpdates")

  @Volatile
  private var constructorRef: Constructor<ConfigResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ConfigResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ConfigResponse {
    var configUpdates: ConfigResponse.ConfigUpdates? = null
    // All bits set means no defaulted property has been seen yet; bit 0 stands for configUpdates.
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
          configUpdates = nullableConfigUpdatesAdapter.fromJson(reader)
          // Clearing bit 0 records that the key was present, even with a JSON null value, so the
          // value read wins over the default.
          mask0 = mask0 and 0x00000001.inv()
        }
      }
    }
    reader.endObject()
    // Only one defaulted property exists, so ~1 means it was seen. Otherwise bit 0 stays set and
    // the defaults constructor fills in null, as for an empty object {}.
    if (mask0 == 0x00000001.inv()) {
      return ConfigResponse(
        configUpdates = configUpdates
      )
    } else {
      val localConstructor: Constructor<ConfigResponse> = this.constructorRef ?:
          ConfigResponse::class.java.getDeclaredConstructor(ConfigResponse.ConfigUpdates::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      return localConstructor.newInstance(
          configUpdates,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config_updates")
    nullableConfigUpdatesAdapter.toJson(writer, value_.configUpdates)
    writer.endObject()
  }
}
