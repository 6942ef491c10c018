/*
 * Converts ElmeBexApiConfig.Limits to and from a JSON object with a single arrivals_and_departures
 * key, and hands the inner object to an adapter obtained from Moshi. On read, a one-bit mask
 * records whether that key appeared. The mask then chooses between the direct constructor and a
 * cached reflective defaults constructor.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ElmeBexApiConfig_LimitsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ElmeBexApiConfig.Limits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("arrivals_and_departures")

  private val arrivalsAndDeparturesAdapter:
      JsonAdapter<ElmeBexApiConfig.Limits.ArrivalsAndDepartures> = moshi.adapter(
          ElmeBexApiConfig.Limits.ArrivalsAndDepartures::class.java, emptySet(),
      "arrivalsAndDepartures")

  /**
   * Filled on the first read that lacks the key and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<ElmeBexApiConfig.Limits>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ElmeBexApiConfig.Limits)"

  override fun fromJson(reader: JsonReader): ElmeBexApiConfig.Limits {
      var arrivalsAndDepartures: ElmeBexApiConfig.Limits.ArrivalsAndDepartures? = null

      reader.beginObject()
      // Each cleared bit marks an optional property that was present in the JSON
      var doneMask = -1

      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              -1 -> {
                  // Unknown keys are skipped along with their values, so extra JSON fields don't
                  // break parsing.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  arrivalsAndDepartures = this.arrivalsAndDeparturesAdapter.fromJson(reader)

                  // An explicit JSON null is an error, whereas an absent key falls back to the
                  // default.
                  if (arrivalsAndDepartures == null) {
                      throw Util.unexpectedNull("arrivalsAndDepartures", "arrivals_and_departures",
                              reader)
                  }
                  doneMask = doneMask and 1.inv()
              }
          }
      }

      reader.endObject()
      // -2 is -1 with bit 0 cleared, which is reached only when the key was read.
      if (doneMask == -2) {
          return ElmeBexApiConfig.Limits(
              arrivalsAndDepartures as ElmeBexApiConfig.Limits.ArrivalsAndDepartures)
      } else {
          // Fall back to the synthetic defaults constructor for absent properties
          val localConstructor: Constructor<ElmeBexApiConfig.Limits> = this.constructorRef
              ?: ElmeBexApiConfig.Limits::class.java.getDeclaredConstructor(
                      ElmeBexApiConfig.Limits.ArrivalsAndDepartures::class.java,
                      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
          // With the key absent, doneMask is still -1, so the null argument is replaced by a
          // default ArrivalsAndDepartures(); the trailing null fills the marker parameter.
          val localInstance: ElmeBexApiConfig.Limits = localConstructor.newInstance(
              arrivalsAndDepartures, doneMask, null
          )
          return localInstance
      }
  }

  override fun toJson(writer: JsonWriter, value: ElmeBexApiConfig.Limits?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
          // Writes the nested object unconditionally, since the property is non-null.
          writer.beginObject()
          writer.name("arrivals_and_departures")
          this.arrivalsAndDeparturesAdapter.toJson(writer, value.arrivalsAndDepartures)
          writer.endObject()
      }
  }
}
