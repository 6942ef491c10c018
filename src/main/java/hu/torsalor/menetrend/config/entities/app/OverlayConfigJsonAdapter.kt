/*
 * Converts OverlayConfig objects to and from a JSON object with snake_case keys, using Moshi.
 * Reading walks the object once and matches each key against a fixed name table by index. It keeps
 * each value in a local variable and records in a bit mask which properties with defaults
 * appeared. If all of them appeared, it calls the normal constructor. Otherwise it calls the
 * Kotlin default-argument constructor by reflection and passes the mask, so missing values take
 * their declared defaults; that constructor is looked up once and cached. Writing emits all 22
 * properties in a fixed order through the same delegate adapters.
 */
package hu.torsalor.menetrend.config.entities.app

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString

/**
 * Delegate adapters are resolved once from the given Moshi when the adapter is built, so one
 * instance can serve many reads and writes.
 */
class OverlayConfigJsonAdapter(moshi: Moshi) : JsonAdapter<OverlayConfig>() {

  /**
   * Lazily filled cache of the reflective default-argument constructor. It is volatile so a value
   * written by one thread is seen by others. A race only repeats the lookup, and the later write
   * replaces an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<OverlayConfig>? = null

  /**
   * Each name's position is the index selectName returns and the branch number in fromJson. For
   * the defaulted properties it is also the mask bit cleared and the constructor parameter
   * position. Reordering this list without changing all three breaks parsing.
   */
  private val options = JsonReader.Options.of(
    "token", "summary", "details_label", "dismiss_label", "details_url", "image_url", "background_color", "text_color", "dismiss_background_color", "dismiss_text_color", "details_background_color", "details_text_color", "app_editions", "subscription_skus", "min_app_version", "max_app_version", "min_android_version", "max_android_version", "begin_timestamp", "end_timestamp", "dismissable", "cooldown"
  )

  /**
   * The last argument only labels the property in Moshi's adapter-lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

  private val localizedTextAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "summary")

  /**
   * Non-null and nullable fields share the same Moshi lookups. They differ only in whether the
   * call site in fromJson rejects a null result.
   */
  private val nullableLocalizedTextAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, emptySet(), "detailsLabel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appEditions")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "minAppVersion")

  /**
   * Primitive class lookups serve the Long, Boolean and Int properties that can never be null. The
   * version fields use the boxed Int adapter so they can hold null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "beginTimestamp")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isDismissable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "cooldown")

  /**
   * Keys may arrive in any order. If a key repeats, the last value overwrites the earlier one, and
   * a cleared mask bit stays cleared.
   */
  override fun fromJson(reader: JsonReader): OverlayConfig {
    var token: String? = null
    var summary: LocalizedString? = null
    var detailsLabel: LocalizedString? = null
    var dismissLabel: LocalizedString? = null
    var detailsUrl: LocalizedString? = null
    var imageUrl: LocalizedString? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var dismissBackgroundColor: String? = null
    var dismissTextColor: String? = null
    var detailsBackgroundColor: String? = null
    var detailsTextColor: String? = null
    var appEditions: String? = null
    var subscriptionSkus: String? = null
    var minAppVersion: Int? = null
    var maxAppVersion: Int? = null
    var minAndroidVersion: Int? = null
    var maxAndroidVersion: Int? = null
    // The timestamps start at 0 only because a primitive needs some value. When their key is
    // absent, bit 18 or 19 stays set, and the constructor's default replaces this 0.
    var beginTimestamp: Long = 0L
    var endTimestamp: Long = 0L
    // isDismissable and cooldown are nullable here only so that absence can be detected. They
    // clear no mask bit, so a missing value fails after the loop instead of taking a default.
    var isDismissable: Boolean? = null
    var cooldown: Int? = null
    // A set bit marks a property with a default value that was absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // A JSON null for a required key fails here at once, naming both the Kotlin property and
        // the JSON key. An absent key is only detected after the loop, through missingProperty.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)

        1 -> summary = localizedTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary", "summary", reader)

        2 -> {
          detailsLabel = nullableLocalizedTextAdapter.fromJson(reader)
          // Clearing bit 2 records that the key was present even when its value is JSON null. An
          // explicit null is therefore passed to the constructor rather than replaced by the
          // default.
          mask0 = mask0 and (1 shl 2).inv()
        }

        3 -> {
          dismissLabel = nullableLocalizedTextAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }

        // Unlike the other LocalizedString fields, details_url is required. It is read with the
        // non-null check and clears no mask bit.
        4 -> detailsUrl = localizedTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailsUrl",
            "details_url", reader)

        5 -> {
          imageUrl = nullableLocalizedTextAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }

        6 -> backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor",
            "background_color", reader)

        7 -> textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "text_color",
            reader)

        8 -> dismissBackgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "dismissBackgroundColor", "dismiss_background_color", reader)

        9 -> dismissTextColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dismissTextColor",
            "dismiss_text_color", reader)

        10 -> detailsBackgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "detailsBackgroundColor", "details_background_color", reader)

        11 -> detailsTextColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailsTextColor",
            "details_text_color", reader)

        12 -> {
          appEditions = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }

        13 -> {
          subscriptionSkus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }

        14 -> {
          // The version bounds accept JSON null, and any present value, null or not, clears its
          // bit so the constructor default is skipped.
          minAppVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }

        15 -> {
          maxAppVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }

        16 -> {
          minAndroidVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }

        17 -> {
          maxAndroidVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }

        18 -> {
          beginTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beginTimestamp",
              "begin_timestamp", reader)
          mask0 = mask0 and (1 shl 18).inv()
        }

        19 -> {
          endTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTimestamp",
              "end_timestamp", reader)
          mask0 = mask0 and (1 shl 19).inv()
        }

        20 -> isDismissable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDismissable",
            "dismissable", reader)

        21 -> cooldown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cooldown", "cooldown", reader)
      }
    }
    // endObject requires that the loop consumed every name, which it does because unknown keys are
    // skipped as well.
    reader.endObject()
    // 0xfff00fd3 is -1 with bits 2, 3, 5 and 12 through 19 cleared, exactly the eleven defaulted
    // properties. For example, JSON lacking only image_url leaves bit 5 set, so mask0 is
    // 0xfff00ff3 and the reflective branch runs.
    if (mask0 == 0xfff00fd3.toInt()) {
      // Every property with a default value was present.
      return OverlayConfig(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        detailsLabel = detailsLabel,
        dismissLabel = dismissLabel,
        detailsUrl = detailsUrl ?: throw Util.missingProperty("detailsUrl", "details_url", reader),
        imageUrl = imageUrl,
        backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "background_color",
            reader),
        textColor = textColor ?: throw Util.missingProperty("textColor", "text_color", reader),
        dismissBackgroundColor = dismissBackgroundColor ?: throw
        Util.missingProperty("dismissBackgroundColor", "dismiss_background_color", reader),
        dismissTextColor = dismissTextColor ?: throw Util.missingProperty("dismissTextColor",
            "dismiss_text_color", reader),
        detailsBackgroundColor = detailsBackgroundColor ?: throw Util.missingProperty("detailsBackgroundColor"
            , "details_background_color", reader),
        detailsTextColor = detailsTextColor ?: throw Util.missingProperty("detailsTextColor",
            "details_text_color", reader),
        appEditions = appEditions,
        subscriptionSkus = subscriptionSkus,
        minAppVersion = minAppVersion,
        maxAppVersion = maxAppVersion,
        minAndroidVersion = minAndroidVersion,
        maxAndroidVersion = maxAndroidVersion,
        beginTimestamp = beginTimestamp,
        endTimestamp = endTimestamp,
        isDismissable = isDismissable ?: throw Util.missingProperty("isDismissable", "dismissable", reader),
        cooldown = cooldown ?: throw Util.missingProperty("cooldown", "cooldown", reader)
      )
    } else {
      // Absent properties fall back to the constructor defaults via the synthetic default constructor.
      val localConstructor: Constructor<OverlayConfig> = this.constructorRef
          ?: OverlayConfig::class.java.getDeclaredConstructor(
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
            Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Arguments follow the parameter list looked up above: 22 property values, then mask0, then
      // null in the marker slot. The Kotlin default constructor treats each set mask bit as "use
      // the default for this parameter". Required values are still checked here, because no
      // default exists for them.
      return localConstructor.newInstance(
        token ?: throw Util.missingProperty("token", "token", reader),
        summary ?: throw Util.missingProperty("summary", "summary", reader),
        detailsLabel,
        dismissLabel,
        detailsUrl ?: throw Util.missingProperty("detailsUrl", "details_url", reader),
        imageUrl,
        backgroundColor ?: throw Util.missingProperty("backgroundColor", "background_color", reader),
        textColor ?: throw Util.missingProperty("textColor", "text_color", reader),
        dismissBackgroundColor ?: throw Util.missingProperty("dismissBackgroundColor",
            "dismiss_background_color", reader),
        dismissTextColor ?: throw Util.missingProperty("dismissTextColor", "dismiss_text_color", reader),
        detailsBackgroundColor ?: throw Util.missingProperty("detailsBackgroundColor",
            "details_background_color", reader),
        detailsTextColor ?: throw Util.missingProperty("detailsTextColor", "details_text_color", reader),
        appEditions,
        subscriptionSkus,
        minAppVersion,
        maxAppVersion,
        minAndroidVersion,
        maxAndroidVersion,
        beginTimestamp,
        endTimestamp,
        isDismissable ?: throw Util.missingProperty("isDismissable", "dismissable", reader),
        cooldown ?: throw Util.missingProperty("cooldown", "cooldown", reader),
        mask0,
        null
      )
    }
  }

  /**
   * Writing is the mirror of fromJson, and the key names here must stay equal to the option names
   * or a written object would not read back.
   */
  override fun toJson(writer: JsonWriter, value: OverlayConfig?) {
    if (value == null) {
      // A null OverlayConfig is rejected rather than written as JSON null; callers wanting that
      // must wrap this adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, nullable ones included. Whether their nulls appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("summary")
    localizedTextAdapter.toJson(writer, value.summary)
    writer.name("details_label")
    nullableLocalizedTextAdapter.toJson(writer, value.detailsLabel)
    writer.name("dismiss_label")
    nullableLocalizedTextAdapter.toJson(writer, value.dismissLabel)
    writer.name("details_url")
    localizedTextAdapter.toJson(writer, value.detailsUrl)
    writer.name("image_url")
    nullableLocalizedTextAdapter.toJson(writer, value.imageUrl)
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
    longAdapter.toJson(writer, value.beginTimestamp)
    writer.name("end_timestamp")
    longAdapter.toJson(writer, value.endTimestamp)
    writer.name("dismissable")
    booleanAdapter.toJson(writer, value.isDismissable)
    writer.name("cooldown")
    intAdapter.toJson(writer, value.cooldown)
    writer.endObject()
  }

  /**
   * Identifies this adapter when Moshi or a debugger prints it.
   */
  override fun toString(): String = "GeneratedJsonAdapter(OverlayConfig)"
}
