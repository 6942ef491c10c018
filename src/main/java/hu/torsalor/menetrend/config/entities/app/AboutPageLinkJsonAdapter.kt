/*
 * Converts AboutPageLink to and from a JSON object with keys url and external. Because external
 * has a Kotlin default, reading records in a bit mask whether that key appeared. It then builds
 * the object through the plain constructor or through a defaults-aware constructor found by
 * reflection and cached.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AboutPageLinkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutPageLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "external")

  private val urlAdapter: JsonAdapter<app.localization.LocalizedString> = moshi.adapter(app.localization.LocalizedString::class.java,
      emptySet(), "url")

  private val externalAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "external")

  /**
   * Cached reflective constructor, volatile so a lookup made on one thread is seen by others; a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AboutPageLink>? = null
  override fun fromJson(reader: JsonReader): AboutPageLink {
    var url: app.localization.LocalizedString? = null
    var external: Boolean = false
    // Every bit starts set, meaning "use the default"; bit 1 (value 2) stands for external and is
    // cleared when that key is read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> {
          external = externalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("external_",
              "external", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffffd only when external was present, so every argument is known and the
    // ordinary constructor suffices.
    return if (mask0 == 0xfffffffd.toInt()) {
      AboutPageLink(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          external = external
      )
    } else {
      // Example: {"url": ...} alone leaves mask0 at -1, so this branch runs and the constructor
      // fills external with false.
      val localConstructor: Constructor<AboutPageLink> = constructorRef ?:
          AboutPageLink::class.java.getDeclaredConstructor(app.localization.LocalizedString::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        constructorRef = this
      }
      // The trailing null fills the marker parameter; url is still required here, so a missing url
      // throws in both branches.
      localConstructor.newInstance(
          url ?: throw Util.missingProperty("url", "url", reader),
          external,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AboutPageLink?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.name("external")
    externalAdapter.toJson(writer, value.external)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("AboutPageLink").append(')')
  }
}
