/*
 * Maps ElmeBexApiConfig.Limits.ArrivalsAndDepartures to and from a JSON object with integer
 * max_limit and max_minutes keys, using one shared Int adapter for both. Reading clears a bit for
 * each key seen. When both keys appear, the values go to the normal constructor. Otherwise a
 * reflective defaults constructor fills the gaps with 200 and 1440.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ElmeBexApiConfig_Limits_ArrivalsAndDeparturesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ElmeBexApiConfig.Limits.ArrivalsAndDepartures>() {
  private val options: JsonReader.Options = JsonReader.Options.of("max_limit", "max_minutes")

  /**
   * Also used for max_minutes, since both fields are Ints.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "maxLimit")

  @Volatile
  private var constructorRef: Constructor<ElmeBexApiConfig.Limits.ArrivalsAndDepartures>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ElmeBexApiConfig.Limits.ArrivalsAndDepartures)"

  override fun fromJson(reader: JsonReader): ElmeBexApiConfig.Limits.ArrivalsAndDepartures {
      // The starting values of 0 are placeholders: when a key stays absent its bit remains set,
      // and the constructor uses the default in place of the 0.
      var maxLimit: Int? = 0
      var maxMinutes: Int? = 0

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
                  maxLimit = this.intAdapter.fromJson(reader)

                  // A JSON null for either number is an error, not a request for the default.
                  if (maxLimit == null) {
                      throw Util.unexpectedNull("maxLimit", "max_limit",
                              reader)
                  }
                  doneMask = doneMask and 1.inv()
              }
              1 -> {
                  maxMinutes = this.intAdapter.fromJson(reader)

                  if (maxMinutes == null) {
                    throw Util.unexpectedNull("maxMinutes", "max_minutes", reader)
                  }
                  doneMask = doneMask and 2.inv()
              }
          }
      }

      reader.endObject()
      // -4 is -1 with bits 0 and 1 cleared, so both keys were present and the !! casts cannot
      // fail.
      if (doneMask == -4) {
          return ElmeBexApiConfig.Limits.ArrivalsAndDepartures(
            maxLimit!!.toInt(), maxMinutes!!.toInt())
      } else {
          // Fall back to the synthetic defaults constructor for absent properties
          val localConstructor: Constructor<ElmeBexApiConfig.Limits.ArrivalsAndDepartures> =
              this.constructorRef
                  ?: ElmeBexApiConfig.Limits.ArrivalsAndDepartures::class.java.getDeclaredConstructor(
                          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                      .also { this.constructorRef = it }
          // Example: {"max_limit":50} leaves doneMask at -2, so the result has maxLimit 50 and
          // maxMinutes 1440.
          val localInstance: ElmeBexApiConfig.Limits.ArrivalsAndDepartures =
              localConstructor.newInstance(maxLimit, maxMinutes, doneMask, null
          )
          return localInstance
      }
  }

  override fun toJson(writer: JsonWriter, value: ElmeBexApiConfig.Limits.ArrivalsAndDepartures?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
          writer.beginObject()
          writer.name("max_limit")
          // The values are boxed explicitly because the shared adapter takes Integer objects.
          this.intAdapter.toJson(writer, Integer.valueOf(value.maxLimit))
          writer.name("max_minutes")
          this.intAdapter.toJson(writer, Integer.valueOf(value.maxMinutes))
          writer.endObject()
      }
  }
}
