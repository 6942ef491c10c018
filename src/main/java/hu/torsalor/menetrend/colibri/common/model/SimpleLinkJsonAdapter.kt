/*
 * Reads and writes SimpleLink as a JSON object with the keys name and url, using a bit mask to
 * record whether name was seen. When name is absent, the synthetic defaults constructor fills in
 * its default. That constructor is cached after its first reflective lookup. url is required
 * either way.
 */
package hu.torsalor.menetrend.colibri.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import text.Text

public class SimpleLinkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SimpleLink>() {

  private val options: JsonReader.Options = JsonReader.Options.of("name", "url")

  private val nameAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(), "name")

  private val urlAdapter: JsonAdapter<Text> = moshi.adapter(Text::class.java, emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<SimpleLink>? = null

  public override fun fromJson(reader: JsonReader): SimpleLink {
    // Reading name clears bit 0, and every other bit stays set.
    var mask0 = -1
    var name: Text? = null
    var url: Text? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // An explicit null for url throws here, and an absent url is caught after the loop, so
        // both branches below need it.
        1 ->
            url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe as an Int is -2, which means name was present; if name never appeared the mask
    // stays -1, and the reflective branch passes it on so name takes its default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SimpleLink(
          name = name,
          url = url ?: throw Util.missingProperty("url", "url", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SimpleLink> = this.constructorRef ?: SimpleLink::class.java.getDeclaredConstructor(Text::class.java, Text::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, which exists only to set this constructor
      // apart from the plain one.
      localConstructor.newInstance(
          name,
          url ?: throw Util.missingProperty("url", "url", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SimpleLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("SimpleLink").append(')')
  }
}
