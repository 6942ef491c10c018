/*
 * Converts a link's target to and from JSON: an optional localized url, optional Facebook and
 * Twitter page objects, and a forceExternal flag. fromJson clears one bit of a four-bit mask for
 * each member it reads. If all four appeared, it calls the constructor directly. Otherwise it
 * calls a reflectively found default-argument constructor so absent members take the class's
 * defaults. toJson writes all four members in a fixed order. forceExternal uses a camelCase JSON
 * key, while the other adapters use snake_case keys.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.localization.LocalizedString

import hu.torsalor.menetrend.config.entities.common.FacebookPage
import hu.torsalor.menetrend.config.entities.common.TwitterPage

import java.lang.reflect.Constructor

class InformationConfig_StaticLinksConfig_StaticLink_TargetJsonAdapter(moshi: Moshi) :
    JsonAdapter<InformationConfig.StaticLinksConfig.StaticLink.Target>() {
    /**
     * The indices 0 to 3 here drive both the when branches and the mask bits 1, 2, 4 and 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "facebook", "twitter", "forceExternal")

    /**
     * Typed as nullable so that an explicit JSON null can be stored in url. The two page adapters
     * below are typed the same way.
     */
    private val urlAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, emptySet(), "url")

    private val facebookPageAdapter: JsonAdapter<FacebookPage?> = moshi.adapter(FacebookPage::class.java,
            emptySet(), "facebook")

    private val twitterPageAdapter: JsonAdapter<TwitterPage?> = moshi.adapter(TwitterPage::class.java,
            emptySet(), "twitter")

    private val forceExternalAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "forceExternal")

    /**
     * Holds the default-argument constructor after its first reflective lookup. Concurrent first
     * reads may each perform the lookup before one of them stores the result.
     */
    @Volatile
    private var constructorCache: Constructor<InformationConfig.StaticLinksConfig.StaticLink.Target>? = null

    public override fun toString(): String = buildString(75) {
        append("GeneratedJsonAdapter(").append("InformationConfig.StaticLinksConfig.StaticLink.Target").append(')')
    }

    public override fun fromJson(reader: JsonReader): InformationConfig.StaticLinksConfig.StaticLink.Target {
        var url: LocalizedString? = null
        var facebookPage: FacebookPage? = null
        var twitterPage: TwitterPage? = null
        // Fills the primitive slot only. The default-argument constructor ignores it while bit 8
        // stays set.
        var forceExternal: Boolean? = false
        // A cleared bit marks a property that was read from the JSON
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // url, facebook and twitter accept null and still clear their bits, so an
                    // explicit null overrides any default.
                    url = urlAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    facebookPage = facebookPageAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    twitterPage = twitterPageAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // Unlike the other three members, forceExternal rejects an explicit null.
                    forceExternal = forceExternalAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("forceExternal", "forceExternal", reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 15.inv() is -16, meaning bits 0 to 3 are all cleared. For example, {"url":{...}} leaves
        // mask at -2 with bits 2, 4 and 8 still set, so facebook, twitter and forceExternal take
        // their defaults.
        if (mask == 15.inv()) {
            return InformationConfig.StaticLinksConfig.StaticLink.Target(
                url = url,
                facebook = facebookPage,
                twitter = twitterPage,
                forceExternal = forceExternal as Boolean,
            )
        } else {
            // The parameter type list must mirror the constructor's declared order, followed by
            // the int mask and the marker.
            val localConstructor: Constructor<InformationConfig.StaticLinksConfig.StaticLink.Target> = this.constructorCache
                    ?: InformationConfig.StaticLinksConfig.StaticLink.Target::class.java.getDeclaredConstructor(
                    LocalizedString::class.java, FacebookPage::class.java, TwitterPage::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            // The values go in constructor order, then the mask, then null for the marker
            // parameter.
            return localConstructor.newInstance(
                url,
                facebookPage,
                twitterPage,
                forceExternal,
                mask,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: InformationConfig.StaticLinksConfig.StaticLink.Target?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.name("facebook")
        facebookPageAdapter.toJson(writer, value.facebook)
        writer.name("twitter")
        twitterPageAdapter.toJson(writer, value.twitter)
        writer.name("forceExternal")
        forceExternalAdapter.toJson(writer, value.forceExternal)
        writer.endObject()
    }
}
