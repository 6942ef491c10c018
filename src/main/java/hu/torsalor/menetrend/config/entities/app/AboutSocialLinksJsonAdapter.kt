/*
 * Reads and writes AboutSocialLinks as a JSON object keyed facebook, instagram and twitter,
 * passing each value to the Moshi adapter for its page type. Reading collects the values in
 * nullable locals while scanning keys in any order, skipping unknown ones, then demands all three
 * once the object ends. Writing emits them in fixed order.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.config.entities.common.FacebookPage
import hu.torsalor.menetrend.config.entities.common.InstagramPage
import hu.torsalor.menetrend.config.entities.common.TwitterPage

class AboutSocialLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutSocialLinks>() {
  /**
   * Indices 0 to 2 in the when below follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("facebook", "instagram",
      "twitter")

  private val facebookAdapter: JsonAdapter<FacebookPage> = moshi.adapter(FacebookPage::class.java,
      emptySet(), "facebook")

  private val instagramAdapter: JsonAdapter<InstagramPage> =
      moshi.adapter(InstagramPage::class.java, emptySet(), "instagram")

  private val twitterAdapter: JsonAdapter<TwitterPage> = moshi.adapter(TwitterPage::class.java,
      emptySet(), "twitter")

  override fun fromJson(reader: JsonReader): AboutSocialLinks {
    var facebook: FacebookPage? = null
    var instagram: InstagramPage? = null
    var twitter: TwitterPage? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with the field and JSON names; a repeated key keeps only its
        // last value.
        0 -> facebook = facebookAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("facebook", "facebook", reader)
        1 -> instagram = instagramAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("instagram", "instagram", reader)
        2 -> twitter = twitterAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("twitter", "twitter", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"facebook": ..., "twitter": ...} reaches this point with instagram still null, so
    // building throws a missing-property error naming instagram.
    return AboutSocialLinks(
        facebook = facebook ?: throw Util.missingProperty("facebook", "facebook", reader),
        instagram = instagram ?: throw Util.missingProperty("instagram", "instagram", reader),
        twitter = twitter ?: throw Util.missingProperty("twitter", "twitter", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AboutSocialLinks?) {
    // The override must accept a nullable parameter, but a null value is rejected; wrap the
    // adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("facebook")
    facebookAdapter.toJson(writer, value.facebook)
    writer.name("instagram")
    instagramAdapter.toJson(writer, value.instagram)
    writer.name("twitter")
    twitterAdapter.toJson(writer, value.twitter)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the resulting string: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("AboutSocialLinks").append(')')
  }
}
