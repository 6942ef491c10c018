/*
 * Converts TransitTransferDoorInfo to and from a JSON object. fromJson reads known keys through
 * delegate adapters, fails when section is null or missing, and records in a bit mask which
 * defaulted fields appeared. When all three appear it calls the constructor directly; otherwise
 * the reflected, cached default-arguments constructor supplies the rest. toJson writes all four
 * fields.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitTransferDoorInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitTransferDoorInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "section", "car", "door", "for",
  )

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "section")
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "car")
  /**
   * A second String delegate, used only for target, which travels under the key "for".
   */
  private val targetAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "target")

  @Volatile
  private var constructor: Constructor<TransitTransferDoorInfo>? = null

  public override fun fromJson(reader: JsonReader): TransitTransferDoorInfo {
    var section: String? = null
    var car: Int? = null
    var door: Int? = null
    var target: String? = null
    // car, door and target use bits 2, 4 and 8; bit 1 for section is never cleared, since section
    // has no default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for section fails at once, while an absent key is caught only
        // after the whole object has been read.
        0 -> section = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("section", "section", reader)
        1 -> {
          car = integerAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          door = integerAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          target = targetAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
      }
    }
    reader.endObject()

    // -1 & ~(2|4|8) = 0xfffffff1 means every defaulted key was present.
    if (mask == 0xfffffff1.toInt()) {
      @Suppress("CAST_NEVER_SUCCEEDS") // All defaulted parameters were read, call the constructor directly.
      return TransitTransferDoorInfo(
          section ?: throw Util.missingProperty("section", "section", reader),
          car as Int?,
          door as Int?,
          target as String?
      )
    }

    // Example: {"section":"A","door":3} clears only bit 4, leaving mask 0xfffffffb, so car and
    // target take their defaults through bits 2 and 8.
    val localConstructor: Constructor<TransitTransferDoorInfo> = this.constructor ?:
    TransitTransferDoorInfo::class.java.getDeclaredConstructor(
        String::class.java,
        Int::class.javaObjectType,
        Int::class.javaObjectType,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructor = it }
    // The trailing null fills the DefaultConstructorMarker slot.
    return localConstructor.newInstance(
        section ?: throw Util.missingProperty("section", "section", reader),
        car,
        door,
        target,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: TransitTransferDoorInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("section")
    stringAdapter.toJson(writer, value.section)
    writer.name("car")
    integerAdapter.toJson(writer, value.car)
    writer.name("door")
    integerAdapter.toJson(writer, value.door)
    writer.name("for")
    targetAdapter.toJson(writer, value.target)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TransitTransferDoorInfo").append(')')
  }
}
