/*
 * Reads and writes AboutWebLinks as a JSON object of seven page links. All seven fields share one
 * AboutPageLink adapter, since they have the same type. The reading loop routes each recognized
 * key to its own local variable and skips unknown keys. Only after the object closes does it check
 * that all seven were supplied. Writing always produces the seven keys in the declared order.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AboutWebLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutWebLinks>() {
  /**
   * Position in this list is the index selectName returns, so entries 0 to 6 must line up with the
   * when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("developer", "maps", "data_sources", "website", "blog", "terms_of_use",
          "privacy_policy")

  /**
   * One adapter serves all seven fields; developer is just the name this single lookup was given.
   */
  private val pageLinkAdapter: JsonAdapter<AboutPageLink> =
      moshi.adapter(AboutPageLink::class.java, emptySet(), "developer")

  override fun fromJson(reader: JsonReader): AboutWebLinks {
    var developer: AboutPageLink? = null
    var maps: AboutPageLink? = null
    var dataSources: AboutPageLink? = null
    var website: AboutPageLink? = null
    var blog: AboutPageLink? = null
    var termsOfUse: AboutPageLink? = null
    var privacyPolicy: AboutPageLink? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch rejects an explicit null, naming that field in Kotlin and in JSON; a key
        // that appears twice keeps its last value.
        0 -> developer = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("developer", "developer", reader)
        1 -> maps = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("maps", "maps", reader)
        2 -> dataSources = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dataSources", "data_sources", reader)
        3 -> website = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("website", "website", reader)
        4 -> blog = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("blog", "blog", reader)
        5 -> termsOfUse = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("termsOfUse", "terms_of_use", reader)
        6 -> privacyPolicy = pageLinkAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("privacyPolicy", "privacy_policy", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with six keys and no blog gets through the loop, then throws a
    // missing-property error naming blog and its JSON key.
    return AboutWebLinks(
        developer = developer ?: throw Util.missingProperty("developer", "developer", reader),
        maps = maps ?: throw Util.missingProperty("maps", "maps", reader),
        dataSources = dataSources ?: throw Util.missingProperty("dataSources", "data_sources",
            reader),
        website = website ?: throw Util.missingProperty("website", "website", reader),
        blog = blog ?: throw Util.missingProperty("blog", "blog", reader),
        termsOfUse = termsOfUse ?: throw Util.missingProperty("termsOfUse", "terms_of_use", reader),
        privacyPolicy = privacyPolicy ?: throw Util.missingProperty("privacyPolicy", "privacy_policy", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AboutWebLinks?) {
    // A null value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key order here follows the constructor order, not any order read from input.
    writer.beginObject()
    writer.name("developer")
    pageLinkAdapter.toJson(writer, value.developer)
    writer.name("maps")
    pageLinkAdapter.toJson(writer, value.maps)
    writer.name("data_sources")
    pageLinkAdapter.toJson(writer, value.dataSources)
    writer.name("website")
    pageLinkAdapter.toJson(writer, value.website)
    writer.name("blog")
    pageLinkAdapter.toJson(writer, value.blog)
    writer.name("terms_of_use")
    pageLinkAdapter.toJson(writer, value.termsOfUse)
    writer.name("privacy_policy")
    pageLinkAdapter.toJson(writer, value.privacyPolicy)
    writer.endObject()
  }

  /**
   * 35 matches the final string length: 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("AboutWebLinks").append(')')
  }
}
