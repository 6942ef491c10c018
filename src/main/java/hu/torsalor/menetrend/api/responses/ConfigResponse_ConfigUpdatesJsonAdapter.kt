/*
 * Converts the config_updates object to and from ConfigUpdates, reading both app_config and
 * data_config through one shared nullable String adapter. Keys it does not know are skipped. A
 * mask with one bit per defaulted property decides whether the plain constructor can be used or
 * whether the cached Kotlin defaults constructor must supply the missing values.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigResponse_ConfigUpdatesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigResponse.ConfigUpdates>() {
  /**
   * The order here sets the index that selectName returns: 0 for app_config, 1 for data_config.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_config", "data_config")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "appConfig")

  @Volatile
  private var constructorRef: Constructor<ConfigResponse.ConfigUpdates>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ConfigResponse.ConfigUpdates").append(')')
    }

  override fun fromJson(reader: JsonReader): ConfigResponse.ConfigUpdates {
    var appConfig: String? = null
    var dataConfig: String? = null
    // Bit 0 tracks appConfig and bit 1 tracks dataConfig; a set bit means that key was not seen.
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
          appConfig = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          dataConfig = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
      }
    }
    reader.endObject()
    // Both keys present clears both bits, giving ~3. With only app_config the mask is ~1
    // (0xFFFFFFFE), which fails this test, and the set bit 1 makes the defaults constructor use
    // the dataConfig default.
    if (mask0 == 0x00000003.inv()) {
      return ConfigResponse.ConfigUpdates(
        appConfig = appConfig,
        dataConfig = dataConfig
      )
    } else {
      val localConstructor: Constructor<ConfigResponse.ConfigUpdates> =
          this.constructorRef ?:
          ConfigResponse.ConfigUpdates::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          appConfig,
          dataConfig,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigResponse.ConfigUpdates?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_config")
    nullableStringAdapter.toJson(writer, value_.appConfig)
    writer.name("data_config")
    nullableStringAdapter.toJson(writer, value_.dataConfig)
    writer.endObject()
  }
}
