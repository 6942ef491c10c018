/*
 * Converts BannerConfig to and from a JSON object through Moshi. fromJson walks the object key by
 * key and matches each name to an index in options. It routes the value to a per-type delegate
 * adapter and keeps it in a local variable, and each key belonging to a defaulted parameter clears
 * one bit in mask0. Once the object closes, a fully cleared mask calls the primary constructor
 * directly. Otherwise a synthetic constructor, found by reflection, receives mask0 so Kotlin fills
 * in defaults for the absent keys. toJson writes all 22 keys back in the same order.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is requested from this Moshi instance once, in the property initializers
 * below, so constructing the adapter fails immediately if Moshi has no adapter for String,
 * LocalizedString, Int, Long or Boolean.
 */
class BannerConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerConfig>() {

    /**
     * Indexes 0 to 21 follow BannerConfig's parameter order, so for each defaulted parameter the
     * index from selectName equals the bit it clears in mask0; for example, details_label is index
     * 2 and clears 0x4. Reordering this list requires renumbering the when branches and mask bits
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token",
        "summary",
        "details_label",
        "dismiss_label",
        "details_url",
        "image_url",
        "background_color",
        "text_color",
        "dismiss_background_color",
        "dismiss_text_color",
        "details_background_color",
        "details_text_color",
        "app_editions",
        "subscription_skus",
        "min_app_version",
        "max_app_version",
        "min_android_version",
        "max_android_version",
        "begin_timestamp",
        "end_timestamp",
        "dismissable",
        "cooldown",
    )

    /**
     * One String adapter serves token and all six color fields, even though the fieldName argument
     * names only token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        /* type = */ String::class.java,
        /* annotations = */ emptySet(),
        /* fieldName = */ "token",
    )

    /**
     * summaryAdapter and nullableTextAdapter request the same LocalizedString type. The nullable
     * Kotlin type lets the four optional text fields store a null result, while fromJson rejects a
     * null result for summary.
     */
    private val summaryAdapter: JsonAdapter<LocalizedString> = moshi.adapter(
        /* type = */ LocalizedString::class.java,
        /* annotations = */ emptySet(),
        /* fieldName = */ "summary",
    )

    private val nullableTextAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(
        /* type = */ LocalizedString::class.java,
        /* annotations = */ emptySet(),
        /* fieldName = */ "detailsLabel",
    )

    /**
     * Shared by app_editions and subscription_skus, which keep a JSON null as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        /* type = */ String::class.java,
        /* annotations = */ emptySet(),
        /* fieldName = */ "appEditions",
    )

    /**
     * Uses the boxed Integer type so a JSON null comes back as null for the four version bounds;
     * intAdapter below uses the primitive type for cooldown.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        /* type = */ Int::class.javaObjectType,
        /* annotations = */ emptySet(),
        /* fieldName = */ "minAppVersion",
    )

    /**
     * Primitive long adapter for both timestamps; fromJson still checks the result for null
     * because the properties are non-null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        /* type = */ Long::class.javaPrimitiveType,
        /* annotations = */ emptySet(),
        /* fieldName = */ "beginTimestamp",
    )

    /**
     * Reads dismissable; fromJson turns a JSON null into an unexpectedNull error rather than
     * false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        /* type = */ Boolean::class.javaPrimitiveType,
        /* annotations = */ emptySet(),
        /* fieldName = */ "dismissable",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        /* type = */ Int::class.javaPrimitiveType,
        /* annotations = */ emptySet(),
        /* fieldName = */ "cooldown",
    )

    /**
     * Synthetic defaults constructor, looked up on the first parse that lacks a defaulted key and
     * reused afterwards. Its parameter list in fromJson must mirror BannerConfig's exactly,
     * followed by the Int mask and DEFAULT_CONSTRUCTOR_MARKER, so any change to the data class
     * must be mirrored there.
     */
    @Volatile
    private var constructor: Constructor<BannerConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BannerConfig)"

    /**
     * Returns a BannerConfig or throws: unexpectedNull when a non-null property holds an explicit
     * JSON null, and missingProperty when a required key never appears. Keys may come in any
     * order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): BannerConfig? {
        // These 0L values are only placeholders: bits 18 and 19 of mask0 decide whether the read
        // values or the defaults end up in the object.
        var beginTimestamp: Long? = 0L
        var endTimestamp: Long? = 0L
        var dismissable: Boolean? = null
        var dismissLabel: LocalizedString? = null
        var detailsUrl: LocalizedString? = null
        var detailsTextColor: String? = null
        // All bits set means every defaulted parameter is still absent. Only bits 2 to 5 and 12 to
        // 19 are ever cleared, one per defaulted parameter at that constructor position.
        var mask0 = -1
        var detailsLabel: LocalizedString? = null
        var backgroundColor: String? = null
        var maxAndroidVersion: Int? = null
        var minAndroidVersion: Int? = null
        var maxAppVersion: Int? = null
        var minAppVersion: Int? = null
        var subscriptionSkus: String? = null
        var appEditions: String? = null
        var detailsBackgroundColor: String? = null
        var dismissTextColor: String? = null
        var dismissBackgroundColor: String? = null
        var textColor: String? = null
        var imageUrl: LocalizedString? = null
        var summary: LocalizedString? = null
        var token: String? = null
        var cooldown: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index into options, or -1 for a name not in the
            // list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their value, nested objects included,
                    // so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required properties throw at once on an explicit null, naming both the
                    // property and the JSON key; a key that never appears is only detected after
                    // the loop.
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull(
                            "token", "token", reader
                        )
                    }
                }
                1 -> {
                    summary = summaryAdapter.fromJson(reader)
                    if (summary == null) {
                        throw Util.unexpectedNull(
                            "summary", "summary", reader
                        )
                    }
                }
                2 -> {
                    detailsLabel = nullableTextAdapter.fromJson(reader)
                    // Clearing bit 2 records that the key was present even when its value is null,
                    // so the read null is passed instead of the default; for these nullable fields
                    // both are null anyway.
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    dismissLabel = nullableTextAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    detailsUrl = nullableTextAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    imageUrl = nullableTextAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                    if (backgroundColor == null) {
                        throw Util.unexpectedNull(
                            "backgroundColor", "background_color", reader
                        )
                    }
                }
                7 -> {
                    textColor = stringAdapter.fromJson(reader)
                    if (textColor == null) {
                        throw Util.unexpectedNull(
                            "textColor", "text_color", reader
                        )
                    }
                }
                8 -> {
                    dismissBackgroundColor = stringAdapter.fromJson(reader)
                    if (dismissBackgroundColor == null) {
                        throw Util.unexpectedNull(
                            "dismissBackgroundColor", "dismiss_background_color", reader
                        )
                    }
                }
                9 -> {
                    dismissTextColor = stringAdapter.fromJson(reader)
                    if (dismissTextColor == null) {
                        throw Util.unexpectedNull(
                            "dismissTextColor", "dismiss_text_color", reader
                        )
                    }
                }
                10 -> {
                    detailsBackgroundColor = stringAdapter.fromJson(reader)
                    if (detailsBackgroundColor == null) {
                        throw Util.unexpectedNull(
                            "detailsBackgroundColor", "details_background_color", reader
                        )
                    }
                }
                11 -> {
                    detailsTextColor = stringAdapter.fromJson(reader)
                    if (detailsTextColor == null) {
                        throw Util.unexpectedNull(
                            "detailsTextColor", "details_text_color", reader
                        )
                    }
                }
                12 -> {
                    appEditions = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    subscriptionSkus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    // The four version bounds are stored exactly as read; nothing here checks that
                    // a minimum lies below its maximum.
                    minAppVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    maxAppVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    minAndroidVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    maxAndroidVersion = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    // Unlike the nullable fields, a timestamp key holding JSON null throws instead
                    // of falling back to 0L, and its bit is cleared only after a non-null value
                    // was read.
                    beginTimestamp = longAdapter.fromJson(reader)
                    if (beginTimestamp == null) {
                        throw Util.unexpectedNull(
                            "beginTimestamp", "begin_timestamp", reader
                        )
                    }
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    endTimestamp = longAdapter.fromJson(reader)
                    if (endTimestamp == null) {
                        throw Util.unexpectedNull(
                            "endTimestamp", "end_timestamp", reader
                        )
                    }
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    dismissable = booleanAdapter.fromJson(reader)
                    if (dismissable == null) {
                        throw Util.unexpectedNull(
                            "dismissable", "dismissable", reader
                        )
                    }
                }
                21 -> {
                    // cooldown has no default, so a null value and a missing key are both errors;
                    // the number is kept as read, with no sign or range check.
                    cooldown = intAdapter.fromJson(reader)
                    if (cooldown == null) {
                        throw Util.unexpectedNull(
                            "cooldown", "cooldown", reader
                        )
                    }
                }
            }
        }
        // After the closing brace, mask0 decides which constructor runs: 0xfff00fc3 is -1 with
        // bits 2 to 5 and 12 to 19 cleared, meaning every defaulted key was seen. For example,
        // JSON lacking only end_timestamp leaves bit 19 set and gives 0xfff80fc3. The reflective
        // branch then runs and passes mask0 plus a trailing null marker, and Kotlin's defaults
        // constructor substitutes 0L for endTimestamp. Both branches check the required properties
        // for absence.
        reader.endObject()
        // All parameters with defaults were read, so the primary constructor can be called directly
        return if (mask0 == 0xfff00fc3.toInt()) {
            // On this path the `as Long` casts hold because bits 18 and 19 are cleared only after
            // a non-null timestamp was read. The reflective branch instead passes the boxed
            // values, and for any set bit the defaults constructor replaces the 0L placeholder
            // with the declared default.
            BannerConfig(
                token = token ?: throw Util.missingProperty(
                    "token", "token", reader
                ),
                summary = summary ?: throw Util.missingProperty(
                    "summary", "summary", reader
                ),
                detailsLabel = detailsLabel,
                dismissLabel = dismissLabel,
                detailsUrl = detailsUrl,
                imageUrl = imageUrl,
                backgroundColor = backgroundColor ?: throw Util.missingProperty(
                    "backgroundColor", "background_color", reader
                ),
                textColor = textColor ?: throw Util.missingProperty(
                    "textColor", "text_color", reader
                ),
                dismissBackgroundColor = dismissBackgroundColor ?: throw Util.missingProperty(
                    "dismissBackgroundColor", "dismiss_background_color", reader
                ),
                dismissTextColor = dismissTextColor ?: throw Util.missingProperty(
                    "dismissTextColor", "dismiss_text_color", reader
                ),
                detailsBackgroundColor = detailsBackgroundColor ?: throw Util.missingProperty(
                    "detailsBackgroundColor", "details_background_color", reader
                ),
                detailsTextColor = detailsTextColor ?: throw Util.missingProperty(
                    "detailsTextColor", "details_text_color", reader
                ),
                appEditions = appEditions,
                subscriptionSkus = subscriptionSkus,
                minAppVersion = minAppVersion,
                maxAppVersion = maxAppVersion,
                minAndroidVersion = minAndroidVersion,
                maxAndroidVersion = maxAndroidVersion,
                beginTimestamp = beginTimestamp as Long,
                endTimestamp = endTimestamp as Long,
                dismissable = dismissable ?: throw Util.missingProperty(
                    "dismissable", "dismissable", reader
                ),
                cooldown = cooldown ?: throw Util.missingProperty(
                    "cooldown", "cooldown", reader
                ),
            )
        } else {
            (constructor ?: BannerConfig::class.java.getDeclaredConstructor(
                /* ...parameterTypes = */
                String::class.java,
                LocalizedString::class.java,
                LocalizedString::class.java,
                LocalizedString::class.java,
                LocalizedString::class.java,
                LocalizedString::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructor = it }).newInstance(
                token ?: throw Util.missingProperty("token", "token", reader),
                summary ?: throw Util.missingProperty("summary", "summary", reader),
                detailsLabel,
                dismissLabel,
                detailsUrl,
                imageUrl,
                backgroundColor ?: throw Util.missingProperty("backgroundColor", "background_color", reader),
                textColor ?: throw Util.missingProperty("textColor", "text_color", reader),
                dismissBackgroundColor ?: throw Util.missingProperty(
                    "dismissBackgroundColor",
                    "dismiss_background_color",
                    reader
                ),
                dismissTextColor ?: throw Util.missingProperty(
                    "dismissTextColor",
                    "dismiss_text_color",
                    reader
                ),
                detailsBackgroundColor ?: throw Util.missingProperty(
                    "detailsBackgroundColor",
                    "details_background_color",
                    reader
                ),
                detailsTextColor ?: throw Util.missingProperty(
                    "detailsTextColor",
                    "details_text_color",
                    reader
                ),
                appEditions,
                subscriptionSkus,
                minAppVersion,
                maxAppVersion,
                minAndroidVersion,
                maxAndroidVersion,
                beginTimestamp,
                endTimestamp,
                dismissable ?: throw Util.missingProperty(
                    "dismissable",
                    "dismissable",
                    reader
                ),
                cooldown ?: throw Util.missingProperty("cooldown", "cooldown", reader),
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every property under its JSON key in options order, using the same delegate adapters
     * as fromJson. A null BannerConfig throws, so callers that need null support must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: BannerConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("summary")
        summaryAdapter.toJson(writer, value.summary)
        writer.name("details_label")
        nullableTextAdapter.toJson(writer, value.detailsLabel)
        writer.name("dismiss_label")
        nullableTextAdapter.toJson(writer, value.dismissLabel)
        writer.name("details_url")
        nullableTextAdapter.toJson(writer, value.detailsUrl)
        writer.name("image_url")
        nullableTextAdapter.toJson(writer, value.imageUrl)
        writer.name("background_color")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("text_color")
        stringAdapter.toJson(writer, value.textColor)
        writer.name("dismiss_background_color")
        stringAdapter.toJson(writer, value.dismissBackgroundColor)
        writer.name("dismiss_text_color")
        stringAdapter.toJson(writer, value.dismissTextColor)
        writer.name("details_background_color")
        stringAdapter.toJson(writer, value.detailsBackgroundColor)
        writer.name("details_text_color")
        stringAdapter.toJson(writer, value.detailsTextColor)
        writer.name("app_editions")
        nullableStringAdapter.toJson(writer, value.appEditions)
        writer.name("subscription_skus")
        nullableStringAdapter.toJson(writer, value.subscriptionSkus)
        writer.name("min_app_version")
        nullableIntAdapter.toJson(writer, value.minAppVersion)
        writer.name("max_app_version")
        nullableIntAdapter.toJson(writer, value.maxAppVersion)
        writer.name("min_android_version")
        nullableIntAdapter.toJson(writer, value.minAndroidVersion)
        writer.name("max_android_version")
        nullableIntAdapter.toJson(writer, value.maxAndroidVersion)
        writer.name("begin_timestamp")
        // Timestamps are always written, even when they hold the 0L default, so reading this
        // output back clears bits 18 and 19.
        longAdapter.toJson(writer, value.beginTimestamp)
        writer.name("end_timestamp")
        longAdapter.toJson(writer, value.endTimestamp)
        writer.name("dismissable")
        booleanAdapter.toJson(writer, value.dismissable)
        writer.name("cooldown")
        intAdapter.toJson(writer, value.cooldown)
        writer.endObject()
    }
}
