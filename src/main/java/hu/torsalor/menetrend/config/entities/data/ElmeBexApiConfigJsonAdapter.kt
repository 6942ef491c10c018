/*
 * Reads and writes ElmeBexApiConfig as a JSON object keyed by snake_case names, and hands strings
 * and the nested limits to adapters taken from the Moshi instance. fromJson walks the object once
 * and stores each field it finds. A bitmask records which optional keys appeared. If all of them
 * appeared it calls the normal constructor; otherwise it calls a reflective defaults constructor,
 * so missing fields take their Kotlin defaults. toJson writes a name for each of the four
 * properties, including the nullable key and version.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ElmeBexApiConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ElmeBexApiConfig>() {
  /**
   * The order of names fixes the indexes that selectName returns in fromJson, from 0 for
   * base_api_url through 3 for limits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("base_api_url", "api_key",
      "app_version", "limits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "baseApiUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "apiKey")

  private val limitsAdapter: JsonAdapter<ElmeBexApiConfig.Limits> =
      moshi.adapter(ElmeBexApiConfig.Limits::class.java, emptySet(), "limits")

  /**
   * Set on the first fallback read and reused after that; Volatile so other threads see the cached
   * value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ElmeBexApiConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ElmeBexApiConfig)"

  override fun fromJson(reader: JsonReader): ElmeBexApiConfig {
      var baseApiUrl: String? = null
      var apiKey: String? = null
      var appVersion: String? = null
      var limits: ElmeBexApiConfig.Limits? = null

      reader.beginObject()
      // Each cleared bit marks an optional property that was present in the JSON
      var doneMask = -1

      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  baseApiUrl = this.stringAdapter.fromJson(reader)

                  // A JSON null for the required URL is rejected here rather than passed on to the
                  // constructor.
                  if (baseApiUrl == null) {
                      throw Util.unexpectedNull("baseApiUrl", "base_api_url", reader)
                  }
              }
              1 -> {
                  apiKey = this.nullableStringAdapter.fromJson(reader)
                  doneMask = doneMask and 2.inv()
              }
              2 -> {
                  appVersion = this.nullableStringAdapter.fromJson(reader)
                  doneMask = doneMask and 4.inv()
              }
              3 -> {
                  limits = this.limitsAdapter.fromJson(reader)

                  if (limits == null) {
                      throw Util.unexpectedNull("limits", "limits", reader)
                  }
                  doneMask = doneMask and 8.inv()
              }
          }
      }

      reader.endObject()
      // -15 is -1 with bits 1, 2 and 3 cleared, meaning key, version and limits all appeared; bit
      // 0, for the required URL, is never cleared.
      if (doneMask == -15) {
          if (baseApiUrl == null) {
              throw Util.missingProperty("baseApiUrl", "base_api_url", reader)
          }
          return ElmeBexApiConfig(baseApiUrl, apiKey, appVersion, limits as ElmeBexApiConfig.Limits)
      } else {
          // Fall back to the synthetic defaults constructor for absent properties
          val localConstructor: Constructor<ElmeBexApiConfig> = this.constructorRef
              ?: ElmeBexApiConfig::class.java.getDeclaredConstructor(String::class.java,
                      String::class.java, String::class.java, ElmeBexApiConfig.Limits::class.java,
                      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
          if (baseApiUrl == null) {
              throw Util.missingProperty("baseApiUrl", "base_api_url", reader)
          }
          // Set bits in doneMask tell the constructor which arguments to replace with defaults;
          // e.g. {"base_api_url":"u","api_key":"k"} gives -3, so version becomes null and limits
          // becomes Limits(). The trailing null fills the marker parameter.
          val localInstance: ElmeBexApiConfig = localConstructor.newInstance(
              baseApiUrl, apiKey, appVersion, limits, doneMask, null
          )
          return localInstance
      }
  }

  override fun toJson(writer: JsonWriter, value: ElmeBexApiConfig?) {
      if (value == null) {
          // Null is refused, so callers writing an optional config must wrap this adapter with
          // nullSafe().
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
          writer.beginObject()
          writer.name("base_api_url")
          this.stringAdapter.toJson(writer, value.baseApiUrl)
          writer.name("api_key")
          this.nullableStringAdapter.toJson(writer, value.apiKey)
          writer.name("app_version")
          this.nullableStringAdapter.toJson(writer, value.appVersion)
          writer.name("limits")
          this.limitsAdapter.toJson(writer, value.limits)
          writer.endObject()
      }
  }
}
