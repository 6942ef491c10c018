/*
 * Converts between JSON objects with the keys value, type_label and formatted and LicensePlate
 * instances, reading and writing each property through its own adapter taken from the Moshi
 * instance at construction. fromJson collects the three values in one pass over the object. It
 * then builds the result with the plain constructor when both optional keys appeared. Otherwise it
 * uses a reflectively found constructor that takes a bit mask naming the parameters that should
 * fall back to their declared defaults, and that constructor is looked up once and cached.
 */
package hu.torsalor.menetrend.colibri.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import text.Text

class LicensePlateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LicensePlate>() {

  /**
   * selectName returns the position of a name in this list, so the cases 0, 1 and 2 in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("value", "type_label", "formatted")

  private val valueAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "value")

  private val typeLabelAdapter: JsonAdapter<Text?> =
    moshi.adapter(Text::class.java, emptySet(), "typeLabel")

  private val formattedAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "formatted")

  @Volatile
  private var constructorRef: Constructor<LicensePlate>? = null

  override fun fromJson(reader: JsonReader): LicensePlate {
    var value_: String? = null
    var typeLabel: Text? = null
    var formatted: String? = null

    // Bit 1 tracks typeLabel and bit 2 tracks formatted, and a bit still set means that key never
    // appeared; starting at -1 sets every bit.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for value throws here, while an absent key is only caught when the
        // object is built; a repeated key overwrites the earlier value.
        0 -> value_ = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        1 -> {
          typeLabel = typeLabelAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          formatted = formattedAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -7 is -1 with bits 1 and 2 cleared, so it is reached only when both type_label and formatted
    // appeared; with only type_label the mask is -3, the reflective branch runs, and formatted
    // takes its default.
    return if (mask0 == -7) {
      LicensePlate(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        typeLabel = typeLabel,
        formatted = formatted,
      )
    } else {
      // Concurrent first calls may each look the constructor up, but they all store the same
      // constructor, and @Volatile makes the stored reference visible to other threads.
      val constructorRef = constructorRef
        ?: LicensePlate::class.java
          .getDeclaredConstructor(
            String::class.java,
            Text::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
          )
          .also {
            constructorRef = it
          }

      constructorRef.newInstance(
        value_ ?: throw Util.missingProperty("value__", "value", reader), typeLabel, formatted,
        mask0, null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LicensePlate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)

    writer.name("type_label")
    typeLabelAdapter.toJson(writer, value_.typeLabel)

    writer.name("formatted")
    formattedAdapter.toJson(writer, value_.formatted)

    writer.endObject()
  }

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(LicensePlate)".
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("LicensePlate").append(')')
  }
}
