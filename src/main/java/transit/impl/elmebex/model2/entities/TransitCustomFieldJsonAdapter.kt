/*
 * Reads and writes TransitCustomField as a JSON object with the keys code, name, value and
 * externalLink. Reading stores each known key in a local and tracks in a bit mask which optional
 * keys appeared. If all of them appeared, it calls the primary constructor; otherwise it calls a
 * reflected defaults constructor that is looked up once and cached. Writing passes all four
 * properties to their adapters in a fixed order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import transit.impl.elmebex.model2.entities.TranslatedString as CustomFieldValue
import java.lang.reflect.Constructor

class TransitCustomFieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitCustomField>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "value",
      "externalLink")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Shared by name and value, which are both non-null; externalLink has its own nullable adapter
   * of the same type.
   */
  private val textAdapter: JsonAdapter<CustomFieldValue> =
      moshi.adapter(CustomFieldValue::class.java, emptySet(), "name")

  private val externalLinkAdapter: JsonAdapter<CustomFieldValue?> =
      moshi.adapter(CustomFieldValue::class.java, emptySet(), "externalLink")

  /**
   * Filled by fromJson the first time it is needed. Because the field is volatile, a constructor
   * stored by one thread is visible to others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TransitCustomField>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TransitCustomField)"

  override fun fromJson(reader: JsonReader): TransitCustomField {
    var code: String? = null
    var name: CustomFieldValue? = null
    var value_: CustomFieldValue? = null
    var externalLink: CustomFieldValue? = null
    // Each optional property read from JSON clears its bit; set bits select the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> name = textAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> value_ = textAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value", reader)
        3 -> {
          externalLink = externalLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 1 and 2 belong to the required name and value and stay set. When both optional keys
    // were read, -1 with bit 0 (code) and bit 3 (externalLink) cleared is 0xfffffff6. If
    // externalLink was absent, mask0 is 0xfffffffe and the defaults path runs.
    if (mask0 == 0xfffffff6.toInt()) {
      return TransitCustomField(
          code = code,
          name = name ?: throw missingProperty("name", "name", reader),
          value = value_ ?: throw missingProperty("value__", "value", reader),
          externalLink = externalLink
      )
    } else {
      // Defaults are needed, so go through the synthetic constructor that takes the mask.
      val localConstructor: Constructor<TransitCustomField> = this.constructorRef
          ?: TransitCustomField::class.java.getDeclaredConstructor(String::class.java,
          CustomFieldValue::class.java, CustomFieldValue::class.java, CustomFieldValue::class.java,
          Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required name and value are still checked for absence before the reflective call; the
      // trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
      return localConstructor.newInstance(
          code,
          name ?: throw missingProperty("name", "name", reader),
          value_ ?: throw missingProperty("value__", "value", reader),
          externalLink,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitCustomField?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    textAdapter.toJson(writer, value_.name)
    writer.name("value")
    textAdapter.toJson(writer, value_.value)
    writer.name("externalLink")
    externalLinkAdapter.toJson(writer, value_.externalLink)
    writer.endObject()
  }
}
