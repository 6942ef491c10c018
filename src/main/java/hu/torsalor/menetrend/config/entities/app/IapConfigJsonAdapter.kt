/*
 * Converts IapConfig to and from JSON. Every property has a default, so a missing key is never an
 * error. fromJson clears one mask bit for each key it reads. If all three keys were read it calls
 * the primary constructor; otherwise it calls the reflected synthetic default constructor with the
 * mask, which fills in emptyList, emptyMap or null. Explicit JSON nulls are rejected for the list
 * and the map, but accepted for the announcement.
 */
package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IapConfigJsonAdapter(moshi: Moshi) : JsonAdapter<IapConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("preferred_offer_tags", "additional_discounts", "announcement")
    /**
     * A parameterized List of String type is needed so that Moshi deserializes the elements as
     * strings.
     */
    private val preferredOfferTagsAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "preferredOfferTags")
    private val additionalDiscountsAdapter: JsonAdapter<Map<String, LocalizedString>> = moshi.adapter<Map<String, LocalizedString>>(Types.newParameterizedType(Map::class.java, String::class.java, LocalizedString::class.java), emptySet(), "additionalDiscounts")
    /**
     * This resolves through the Moshi instance, so announcements are parsed by whatever adapter is
     * registered for IapAnnouncementConfig.
     */
    private val announcementAdapter: JsonAdapter<IapAnnouncementConfig?> = moshi.adapter<IapAnnouncementConfig?>(IapAnnouncementConfig::class.java, emptySet(), "announcement")
    @Volatile private var constructorRef: Constructor<IapConfig>? = null

    override fun fromJson(reader: JsonReader): IapConfig {
        reader.beginObject()
        var preferredOfferTags: List<String>? = null
        var additionalDiscounts: Map<String, LocalizedString>? = null
        var announcement: IapAnnouncementConfig? = null
        // Bits 0, 1 and 2 stand for preferredOfferTags, additionalDiscounts and announcement.
        var mask = -1
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            if (i != -1) {
                when (i) {
                    0 -> {
                        preferredOfferTags = preferredOfferTagsAdapter.fromJson(reader)
                        // The key is present but null, which is different from the key being
                        // absent; the absent case falls back to the default.
                        if (preferredOfferTags == null) throw Util.unexpectedNull("preferredOfferTags", "preferred_offer_tags", reader)
                        mask = mask and 1.inv() // 0xFFFFFFFE
                    }
                    1 -> {
                        additionalDiscounts = additionalDiscountsAdapter.fromJson(reader)
                        if (additionalDiscounts == null) throw Util.unexpectedNull("additionalDiscounts", "additional_discounts", reader)
                        mask = mask and 2.inv() // 0xFFFFFFFD
                    }
                    2 -> {
                        announcement = announcementAdapter.fromJson(reader)
                        // Null is allowed for announcement, and the bit is still cleared, so an
                        // explicit null is kept as null.
                        mask = mask and 4.inv() // 0xFFFFFFFB
                    }
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Worked example: JSON with only "announcement" gives -1 and ~4 = -5. Bits 0 and 1 stay
        // set, so the else branch is taken and the list and map come from their defaults.
        return if (mask == -8) { // 0xFFFFFFF8
            IapConfig(
                preferredOfferTags as List<String>,   // non-null après checks
                additionalDiscounts as Map<String, LocalizedString>,  // non-null après checks
                announcement
            )
        } else {
            // The cached constructor takes List, Map, IapAnnouncementConfig, the int mask and the
            // marker, in that order.
            val ctor = constructorRef ?: IapConfig::class.java.getDeclaredConstructor(
                List::class.java,                              // preferredOfferTags
                Map::class.java,                               // additionalDiscounts
                IapAnnouncementConfig::class.java,             // announcement
                Int::class.javaPrimitiveType,                  // mask
                Util.DEFAULT_CONSTRUCTOR_MARKER               // marker
            ).also { constructorRef = it }
            // A property that was never read is passed as null. Its mask bit is set, so the
            // constructor uses the declared default in its place.
            ctor.newInstance(preferredOfferTags, additionalDiscounts, announcement, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: IapConfig?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("preferred_offer_tags")
        preferredOfferTagsAdapter.toJson(writer, value.preferredOfferTags)
        writer.name("additional_discounts")
        additionalDiscountsAdapter.toJson(writer, value.additionalDiscounts)
        writer.name("announcement")
        announcementAdapter.toJson(writer, value.announcement)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 31 is 21 + 9 + 1 characters.
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("IapConfig").append(')')
        return sb.toString()
    }
}
