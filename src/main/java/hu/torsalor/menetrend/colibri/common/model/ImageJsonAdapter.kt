/*
 * Maps Image to and from a JSON object with five keys. One ImageVariant adapter serves both
 * thumbnail and details, and one String adapter serves both descriptions. fromJson rejects
 * thumbnail or details when either is null or absent. The three optional fields clear mask bits,
 * and any that are omitted fall back to their defaults through a cached default-argument
 * constructor. toJson writes all five keys in a fixed order.
 */
package hu.torsalor.menetrend.colibri.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Image>() {
    /**
     * The index selectName returns is the position in this list, and the when branches below match
     * it.
     */
    private val options: Options = Options.of("thumbnail", "details", "short_description", "long_description", "attribution")

    private val thumbnailAdapter: JsonAdapter<ImageVariant> =
        moshi.adapter(ImageVariant::class.java, emptySet(), "thumbnail")

    private val shortDescriptionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shortDescription")

    private val attributionAdapter: JsonAdapter<Attribution?> =
        moshi.adapter(Attribution::class.java, emptySet(), "attribution")

    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun fromJson(reader: JsonReader): Image {
        var thumbnail: ImageVariant? = null
        var details: ImageVariant? = null
        var shortDescription: String? = null
        var longDescription: String? = null
        var attribution: Attribution? = null
        // Only the optional parameters at positions 2, 3 and 4 have mask bits; thumbnail and
        // details are required and never change it.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here, while a key that is absent is caught
                    // later by missingProperty.
                    thumbnail = thumbnailAdapter.fromJson(reader) ?: throw unexpectedNull("thumbnail", "thumbnail", reader)
                }

                1 -> {
                    details = thumbnailAdapter.fromJson(reader) ?: throw unexpectedNull("details", "details", reader)
                }

                2 -> {
                    shortDescription = shortDescriptionAdapter.fromJson(reader)
                    // Clears bit 2. A repeated key overwrites the earlier value and clears the
                    // same bit again.
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    longDescription = shortDescriptionAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    attribution = attributionAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                -1 -> {
                    // Unrecognized keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared, meaning every optional key appeared. With
        // short_description and attribution present but no long_description, the mask is
        // 0xffffffeb: bit 3 is still set, so longDescription gets its default.
        return if (mask == 0xffffffe3.toInt()) {
            Image(
                thumbnail = thumbnail ?: throw missingProperty("thumbnail", "thumbnail", reader),
                details = details ?: throw missingProperty("details", "details", reader),
                shortDescription = shortDescription,
                longDescription = longDescription,
                attribution = attribution
            )
        } else {
            // The parameter types must match the default-argument constructor exactly: the five
            // fields, the int mask, then the marker.
            val localConstructor = constructorRef ?: Image::class.java.getDeclaredConstructor(
                ImageVariant::class.java,
                ImageVariant::class.java,
                String::class.java,
                String::class.java,
                Attribution::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The required fields are checked here too, so a missing thumbnail or details fails on
            // either path.
            localConstructor.newInstance(
                thumbnail ?: throw missingProperty("thumbnail", "thumbnail", reader),
                details ?: throw missingProperty("details", "details", reader),
                shortDescription,
                longDescription,
                attribution,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws; callers that need to write nulls must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("thumbnail")
        thumbnailAdapter.toJson(writer, value_.thumbnail)
        writer.name("details")
        thumbnailAdapter.toJson(writer, value_.details)
        writer.name("short_description")
        shortDescriptionAdapter.toJson(writer, value_.shortDescription)
        writer.name("long_description")
        shortDescriptionAdapter.toJson(writer, value_.longDescription)
        writer.name("attribution")
        attributionAdapter.toJson(writer, value_.attribution)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Image)"
}
