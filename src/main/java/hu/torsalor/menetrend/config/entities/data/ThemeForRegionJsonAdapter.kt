/*
 * Converts ThemeForRegion to and from JSON with the same scheme as the Region adapter: keys are
 * matched by index, each read clears one mask bit, and the mask chooses between the plain
 * constructor and the cached reflective defaults constructor. Every property has a default, so an
 * empty object is valid and yields the all-default theme, while an explicit null for any key is
 * rejected.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThemeForRegionJsonAdapter(moshi: Moshi) : JsonAdapter<ThemeForRegion>() {
	private val options: JsonReader.Options =
		JsonReader.Options.of("primary_color", "primary_dark_color", "accent_color", "preferred_pastel_colors")
	
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "primaryColor")
	
	/**
	 * Typed as a non-null List<String> to match the property, which is why a null value in
	 * fromJson fails rather than falling back to the default.
	 */
	private val preferredPastelColorsAdapter: JsonAdapter<List<String>> =
		moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "preferredPastelColors")
	
	@Volatile
	private var constructorRef: Constructor<ThemeForRegion>? = null
	
	override fun fromJson(reader: JsonReader): ThemeForRegion {
		reader.beginObject()
		// Bits 0 to 3 follow the four constructor parameters in declaration order, and each set
		// bit tells the synthetic constructor to use that parameter's default.
		var mask = -1
		var primaryColor: String? = null
		var primaryDarkColor: String? = null
		var accentColor: String? = null
		var preferredPastelColors: List<String>? = null
		
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					primaryColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryColor", "primary_color", reader)
					mask = mask and 0xfffffffe.toInt()
				}
				1 -> {
					primaryDarkColor =
						stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryDarkColor", "primary_dark_color", reader)
					mask = mask and 0xfffffffd.toInt()
				}
				2 -> {
					accentColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accentColor", "accent_color", reader)
					mask = mask and 0xfffffffb.toInt()
				}
				3 -> {
					preferredPastelColors = preferredPastelColorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"preferredPastelColors",
						"preferred_pastel_colors",
						reader
					)
					mask = mask and 0xfffffff7.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xfffffff0 means all four keys were read. With only accent_color present the mask is
		// 0xfffffffb with bit 2 clear, so the reflective path keeps the given accent colour and
		// defaults the other three.
		if (mask == 0xfffffff0.toInt()) {
			// All parameters with defaults are set, invoke the constructor directly
			return ThemeForRegion(
				primaryColor!!,
				primaryDarkColor!!,
				accentColor!!,
				preferredPastelColors!!
			)
		} else {
			// Reflectively invoke the synthetic defaults constructor
			@Suppress("UNCHECKED_CAST")
			var localConstructor = constructorRef
			if (localConstructor == null) {
				localConstructor = ThemeForRegion::class.java.getDeclaredConstructor(
					String::class.java,
					String::class.java,
					String::class.java,
					List::class.java,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER
				)
				constructorRef = localConstructor
			}
			// Null arguments for unread keys are accepted here because their set bits make the
			// constructor replace them, and the final null fills the marker parameter.
			return localConstructor.newInstance(
				primaryColor,
				primaryDarkColor,
				accentColor,
				preferredPastelColors,
				mask,
				null
			)
		}
	}
	
	override fun toJson(writer: JsonWriter, value: ThemeForRegion?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("primary_color")
		stringAdapter.toJson(writer, value.primaryColor)
		writer.name("primary_dark_color")
		stringAdapter.toJson(writer, value.primaryDarkColor)
		writer.name("accent_color")
		stringAdapter.toJson(writer, value.accentColor)
		writer.name("preferred_pastel_colors")
		preferredPastelColorsAdapter.toJson(writer, value.preferredPastelColors)
		writer.endObject()
	}
	
	override fun toString(): String {
		return buildString(36) { append("GeneratedJsonAdapter(").append("ThemeForRegion").append(')') }
	}
}
