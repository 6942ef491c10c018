/*
 * Converts between TransitRoute and a JSON object with seven string keys. fromJson reads the keys
 * in any order into locals, requires id, and tracks the six optional keys in a bit mask. When all
 * six appeared it calls the plain constructor; otherwise it calls a reflected defaults constructor
 * that is looked up once and kept in constructorRef. toJson writes every property in declaration
 * order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TransitRouteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitRoute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "shortName", "longName",
      "description", "color", "textColor", "agencyId")

  /**
   * Used only for id, which must not be null; the six optional properties share
   * nullableStringAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shortName")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; concurrent first reads
   * may each look it up, which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<TransitRoute>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TransitRoute)"

  override fun fromJson(reader: JsonReader): TransitRoute {
    var id: String? = null
    var shortName: String? = null
    var longName: String? = null
    var description: String? = null
    var color: String? = null
    var textColor: String? = null
    var agencyId: String? = null
    // Each optional property read from JSON clears its bit; set bits select the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is at constructor position 0 but has no default, so reading it leaves the mask
        // unchanged.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        // Each optional key clears the bit for its constructor position: shortName clears bit 1
        // and longName bit 2, up to agencyId at bit 6.
        1 -> {
          shortName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          longName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          textColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          agencyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff81 has only bits 0 and 7 set among the low eight, which means bits 1 to 6 were all
    // cleared. If only shortName and color appeared, mask0 is 0xffffffed, so the defaults path
    // runs with bits 2, 3, 5 and 6 still set.
    if (mask0 == 0xffffff81.toInt()) {
      return TransitRoute(
          id = id ?: throw missingProperty("id", "id", reader),
          shortName = shortName,
          longName = longName,
          description = description,
          color = color,
          textColor = textColor,
          agencyId = agencyId
      )
    } else {
      // Defaults are needed, so go through the synthetic constructor that takes the mask.
      val localConstructor: Constructor<TransitRoute> = this.constructorRef
          ?: TransitRoute::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // id is checked for absence before the reflective call; mask0 and the trailing null fill the
      // mask and marker parameters.
      return localConstructor.newInstance(
          id ?: throw missingProperty("id", "id", reader),
          shortName,
          longName,
          description,
          color,
          textColor,
          agencyId,
          mask0,
          null
      )
    }
  }

  /**
   * A null route throws before anything is written. Null optional properties are still passed to
   * nullableStringAdapter under their own names.
   */
  override fun toJson(writer: JsonWriter, value_: TransitRoute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("shortName")
    nullableStringAdapter.toJson(writer, value_.shortName)
    writer.name("longName")
    nullableStringAdapter.toJson(writer, value_.longName)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("textColor")
    nullableStringAdapter.toJson(writer, value_.textColor)
    writer.name("agencyId")
    nullableStringAdapter.toJson(writer, value_.agencyId)
    writer.endObject()
  }
}
