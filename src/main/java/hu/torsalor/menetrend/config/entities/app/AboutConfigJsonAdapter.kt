/*
 * Reads and writes AboutConfig as a JSON object keyed support_email, social_links and web_links.
 * Each key is matched against a fixed options table, and its value goes to the adapter Moshi
 * supplies for that field type. The values gather in nullable locals and are checked only once the
 * object closes. Writing always emits all three keys in that order.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AboutConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutConfig>() {
  /**
   * Order here fixes the indices 0, 1 and 2 that fromJson switches on, so reordering means
   * changing both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("support_email",
      "social_links", "web_links")

  private val supportEmailAdapter: JsonAdapter<app.localization.LocalizedString> =
      moshi.adapter(app.localization.LocalizedString::class.java, emptySet(), "supportEmail")

  private val socialLinksAdapter: JsonAdapter<AboutSocialLinks> =
      moshi.adapter(AboutSocialLinks::class.java, emptySet(), "socialLinks")

  private val webLinksAdapter: JsonAdapter<AboutWebLinks> =
      moshi.adapter(AboutWebLinks::class.java, emptySet(), "webLinks")

  override fun fromJson(reader: JsonReader): AboutConfig {
    var supportEmail: app.localization.LocalizedString? = null
    var socialLinks: AboutSocialLinks? = null
    var webLinks: AboutWebLinks? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once; a key repeated in the object simply overwrites
        // the earlier value.
        0 -> supportEmail = supportEmailAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("supportEmail", "support_email", reader)
        1 -> socialLinks = socialLinksAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("socialLinks", "social_links", reader)
        2 -> webLinks = webLinksAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("webLinks", "web_links", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only found here, after the whole object is consumed; the first absent one
    // in parameter order is the one reported.
    return AboutConfig(
        supportEmail = supportEmail ?: throw Util.missingProperty("supportEmail", "support_email",
            reader),
        socialLinks = socialLinks ?: throw Util.missingProperty("socialLinks", "social_links",
            reader),
        webLinks = webLinks ?: throw Util.missingProperty("webLinks", "web_links", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AboutConfig?) {
    // Writing null is refused; callers wanting null output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("support_email")
    supportEmailAdapter.toJson(writer, value.supportEmail)
    writer.name("social_links")
    socialLinksAdapter.toJson(writer, value.socialLinks)
    writer.name("web_links")
    webLinksAdapter.toJson(writer, value.webLinks)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact length of the built string: 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("AboutConfig").append(')')
  }
}
