/*
 * Converts the static-links settings, an enabled flag and an optional list of StaticLink entries,
 * to and from JSON. Each member that is read clears one mask bit. If both members were read, the
 * normal constructor is used. Otherwise a cached default-argument constructor lets the absent
 * members take the class's defaults. The links list is decoded through a list adapter built for
 * the StaticLink element type.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class InformationConfig_StaticLinksConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<InformationConfig.StaticLinksConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "links")

    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

    /**
     * The adapter is requested for the parameterized type List<StaticLink>, so each element is
     * read and written as a StaticLink.
     */
    private val linksAdapter: JsonAdapter<List<InformationConfig.StaticLinksConfig.StaticLink>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InformationConfig.StaticLinksConfig.StaticLink::class.java), emptySet(), "links")

    @Volatile
    private var constructorCache: Constructor<InformationConfig.StaticLinksConfig>? = null

    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("InformationConfig.StaticLinksConfig").append(')')
    }

    public override fun fromJson(reader: JsonReader): InformationConfig.StaticLinksConfig {
        var enabled: Boolean? = false
        var links: List<InformationConfig.StaticLinksConfig.StaticLink>? = null
        // A cleared bit marks a property that was read from the JSON
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enabled = enabledAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit null is accepted here and still clears bit 1, so "links": null
                    // yields null rather than the default.
                    links = linksAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 3.inv() is -4, meaning bits 0 and 1 are both cleared. For example, {"enabled":true}
        // leaves mask at -2, which differs, so links gets its default.
        if (mask == 3.inv()) {
            return InformationConfig.StaticLinksConfig(
                enabled = enabled as Boolean,
                links = links,
            )
        } else {
            // The parameter types must follow the constructor's order: enabled, links, the int
            // mask, then the marker. Bit i of the mask stands for the i-th parameter.
            val localConstructor: Constructor<InformationConfig.StaticLinksConfig> = this.constructorCache ?:
            InformationConfig.StaticLinksConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it }
            return localConstructor.newInstance(
                enabled,
                links,
                mask,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: InformationConfig.StaticLinksConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }
}
