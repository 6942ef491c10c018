/*
 * Reads and writes TransitScheduleGroup as a JSON object with Moshi. fromJson collects fields into
 * locals and uses a bit mask to record which optional properties appeared. If both appeared, it
 * calls the normal constructor. Otherwise it calls Kotlin's default-argument constructor, found by
 * reflection once and cached, so missing fields get their declared defaults. toJson always writes
 * all three names.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitScheduleGroupJsonAdapter(moshi: Moshi) : JsonAdapter<TransitScheduleGroup>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "headsign", "description")

  private val groupIdAdapter: JsonAdapter<String> =
      moshi.adapter(
          String::class.java,
          emptySet(),
          "groupId"
      )

  /**
   * Shared by headsign and description, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(
          String::class.java,
          emptySet(),
          "headsign"
      )

  /**
   * Caches the reflective default-argument constructor; concurrent first calls may each look it
   * up, and whichever is stored last is used afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<TransitScheduleGroup>? = null

  override fun fromJson(reader: JsonReader): TransitScheduleGroup {
    var groupId: String? = null
    var headsign: String? = null
    var description: String? = null
    // All bits set means every parameter takes its default; clearing bit 1 (headsign) or bit 2
    // (description) marks that one as supplied.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> groupId = groupIdAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("groupId", "groupId", reader)
        1 -> {
          headsign = nullableStringAdapter.fromJson(reader)
          // Cleared even when the JSON value is null, so an explicit null is passed instead of the
          // default.
          mask = mask and 2.inv()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
      }
    }
    reader.endObject()
    // -7: every optional property was present, so no defaults are needed
    if (mask == -7) {
      return TransitScheduleGroup(
          groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
          headsign = headsign,
          description = description
      )
    } else {
      // Example: with only groupId present, the mask stays -1, so bits 1 and 2 tell the
      // constructor to use the null defaults for headsign and description.
      var localConstructor: Constructor<TransitScheduleGroup>? = this.constructorRef
      if (localConstructor == null) {
        @Suppress("UNCHECKED_CAST")
        localConstructor =
            (TransitScheduleGroup::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)).also { this.constructorRef = it }
      }
      // The trailing null fills the constructor-marker parameter.
      return localConstructor.newInstance(
          groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
          headsign,
          description,
          mask, null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TransitScheduleGroup?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("groupId")
    groupIdAdapter.toJson(writer, value_.groupId)
    writer.name("headsign")
    // A null headsign or description is handed to the writer as null; whether the name then
    // appears depends on the writer's null setting.
    nullableStringAdapter.toJson(writer, value_.headsign)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(TransitScheduleGroup)"
}
