/*
 * Reads and writes ImageVariant as a JSON object keyed url, blur_hash, width and height. url is
 * required, so a null value or a missing key throws. The other three keys are optional, and each
 * one found clears its mask bit. When all three optional keys appear, fromJson calls the
 * constructor directly. Otherwise it uses the cached reflective default-argument constructor, so
 * absent fields get their defaults. toJson writes every key in the same order.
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

class ImageVariantJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageVariant>() {
    private val options: Options = Options.of("url", "blur_hash", "width", "height")

    private val urlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val blurHashAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "blurHash")

    /**
     * Uses the boxed Integer type so that a JSON null reads as null; the same adapter serves both
     * width and height.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    @Volatile
    private var constructorRef: Constructor<ImageVariant>? = null

    override fun fromJson(reader: JsonReader): ImageVariant {
        var url: String? = null
        var blurHash: String? = null
        var width: Int? = null
        var height: Int? = null
        // Bit 0 belongs to url and is never cleared, since url has no default; bits 1 to 3 track
        // blur_hash, width and height.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here at once; a missing key is detected after the
                    // object ends.
                    url = urlAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
                }

                1 -> {
                    blurHash = blurHashAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    width = integerAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    height = integerAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 is -1 with bits 1, 2 and 3 cleared. With only url and width present, the mask
        // is 0xfffffffb, so blurHash and height keep their default null.
        return if (mask == 0xfffffff1.toInt()) {
            ImageVariant(
                url = url ?: throw missingProperty("url", "url", reader),
                blurHash = blurHash,
                width = width,
                height = height
            )
        } else {
            // Width and height are boxed Integer parameters, while the mask is a primitive int,
            // matching the signature of the default-argument constructor.
            val localConstructor = constructorRef ?: ImageVariant::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // url is checked again here, so its absence fails on either path.
            localConstructor.newInstance(
                url ?: throw missingProperty("url", "url", reader),
                blurHash,
                width,
                height,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ImageVariant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("blur_hash")
        blurHashAdapter.toJson(writer, value_.blurHash)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ImageVariant)"
}
