/*
 * Converts the service-alerts settings, a single boolean enabled flag, to and from JSON. When the
 * key is present, its value goes straight to the constructor. When it is absent, the constructor
 * is called through its default-argument form so the class's own default applies. toJson always
 * writes the enabled member.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class InformationConfig_ServiceAlertsConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<InformationConfig.ServiceAlertsConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

    @Volatile
    private var constructorCache: Constructor<InformationConfig.ServiceAlertsConfig>? = null

    public override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("InformationConfig.ServiceAlertsConfig").append(')')
    }

    public override fun fromJson(reader: JsonReader): InformationConfig.ServiceAlertsConfig {
        // false only fills the slot. If the key never appears, the default-argument constructor
        // ignores this value because its mask bit is still set.
        var enabled: Boolean? = false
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
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 1.inv() is -2, with every bit set except bit 0, and mask reaches it only when enabled
        // was read. An empty object {} leaves mask at -1 and takes the reflective path.
        if (mask == 1.inv()) {
            return InformationConfig.ServiceAlertsConfig(
                enabled = enabled as Boolean,
            )
        } else {
            val localConstructor: Constructor<InformationConfig.ServiceAlertsConfig> = this.constructorCache ?:
            InformationConfig.ServiceAlertsConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it }
            // The arguments are the value, then the mask that tells which parameters take
            // defaults, then null for the marker parameter.
            return localConstructor.newInstance(
                enabled,
                mask,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: InformationConfig.ServiceAlertsConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }
}
