/*
 * Reads and writes MapsConfig.MapboxConfig as a JSON object holding four style entries
 * (normal_light, normal_dark, static_light, static_dark) and an optional attributions list. All
 * four style entries share one MapboxStyleConfig adapter, and the list goes through a list adapter
 * whose elements use the Attribution adapter. Parsing collects values into locals and records in a
 * bitmask whether attributions appeared. Afterwards it calls the plain constructor, or, when
 * attributions was absent, a cached reflective constructor that lets the class fill in its
 * default. Each style entry is required and non-null; attributions may be null.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MapsConfig_MapboxConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapsConfig.MapboxConfig>() {
    /**
     * The index that selectName returns follows this order, so the when branches 0 to 4 must stay
     * in step with it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("normal_light", "normal_dark", "static_light", "static_dark",
            "attributions")

    /**
     * One adapter serves all four style properties because they share a type; it is requested
     * under the first property's name.
     */
    private val styleConfigAdapter: JsonAdapter<MapsConfig.MapboxStyleConfig> =
        moshi.adapter<MapsConfig.MapboxStyleConfig>(MapsConfig.MapboxStyleConfig::class.java,
            emptySet(), "normalLight")

    /**
     * Built from a parameterized List<Attribution> type, so the elements are read and written by
     * the Attribution adapter; the declared type allows a null list.
     */
    private val attributionsAdapter: JsonAdapter<List<MapsConfig.Attribution>?> =
        moshi.adapter<List<MapsConfig.Attribution>?>(Types.newParameterizedType(List::class.java,
            MapsConfig.Attribution::class.java), emptySet(), "attributions")

    /**
     * Holds the reflective constructor after its first lookup; volatile so a stored value is
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<MapsConfig.MapboxConfig>? = null

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): MapsConfig.MapboxConfig {
        // All bits start set, and only bit 4 (value 16, for attributions) is ever cleared. A set
        // bit tells the defaults constructor to use the class default.
        var bitMask0_ = -1

        var normalLight: MapsConfig.MapboxStyleConfig? = null
        var normalDark: MapsConfig.MapboxStyleConfig? = null
        var staticLight: MapsConfig.MapboxStyleConfig? = null
        var staticDark: MapsConfig.MapboxStyleConfig? = null
        var attributions: List<MapsConfig.Attribution>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // normal_light
                    normalLight = styleConfigAdapter.fromJson(reader)
                    // Rejects an explicit null; keys that never appear are reported after the loop
                    // instead.
                    if (normalLight == null) {
                        throw Util.unexpectedNull("normalLight", "normal_light", reader)
                    }
                }
                1 -> {
                    // normal_dark
                    normalDark = styleConfigAdapter.fromJson(reader)
                    if (normalDark == null) {
                        throw Util.unexpectedNull("normalDark", "normal_dark", reader)
                    }
                }
                2 -> {
                    // static_light
                    staticLight = styleConfigAdapter.fromJson(reader)
                    if (staticLight == null) {
                        throw Util.unexpectedNull("staticLight", "static_light", reader)
                    }
                }
                3 -> {
                    // static_dark
                    staticDark = styleConfigAdapter.fromJson(reader)
                    if (staticDark == null) {
                        throw Util.unexpectedNull("staticDark", "static_dark", reader)
                    }
                }
                4 -> {
                    // attributions
                    attributions = attributionsAdapter.fromJson(reader)
                    // Cleared even for an explicit JSON null, which then yields attributions =
                    // null instead of the default.
                    bitMask0_ = bitMask0_ and 16.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFEF is -1 with bit 4 cleared, that is -17. Example: an object with the four style
        // keys and "attributions": [] gives -17 and takes this direct call; without attributions
        // the mask stays -1, and the reflective path runs.
        if (bitMask0_ == 0xFFFFFFEF.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MapsConfig.MapboxConfig(
                normalLight = normalLight ?: throw Util.missingProperty("normalLight", "normal_light", reader),
                normalDark = normalDark ?: throw Util.missingProperty("normalDark", "normal_dark", reader),
                staticLight = staticLight ?: throw Util.missingProperty("staticLight", "static_light", reader),
                staticDark = staticDark ?: throw Util.missingProperty("staticDark", "static_dark", reader),
                attributions = attributions
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<MapsConfig.MapboxConfig> =
            this.constructorRef ?: MapsConfig.MapboxConfig::class.java.getDeclaredConstructor(MapsConfig.MapboxStyleConfig::class.java, MapsConfig.MapboxStyleConfig::class.java, MapsConfig.MapboxStyleConfig::class.java, MapsConfig.MapboxStyleConfig::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The required style values are checked here too, so a missing key throws before the
        // reflective call; the final null fills the marker parameter.
        return localConstructor.newInstance(
            normalLight ?: throw Util.missingProperty("normalLight", "normal_light", reader),
            normalDark ?: throw Util.missingProperty("normalDark", "normal_dark", reader),
            staticLight ?: throw Util.missingProperty("staticLight", "static_light", reader),
            staticDark ?: throw Util.missingProperty("staticDark", "static_dark", reader),
            attributions,
            bitMask0_,
            null
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    public override fun toJson(writer: JsonWriter, value: MapsConfig.MapboxConfig?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("normal_light")
        styleConfigAdapter.toJson(writer, value.normalLight)
        writer.name("normal_dark")
        styleConfigAdapter.toJson(writer, value.normalDark)
        writer.name("static_light")
        styleConfigAdapter.toJson(writer, value.staticLight)
        writer.name("static_dark")
        styleConfigAdapter.toJson(writer, value.staticDark)
        writer.name("attributions")
        attributionsAdapter.toJson(writer, value.attributions)
        writer.endObject()
    }

    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("MapsConfig.MapboxConfig").append(')') }
}
