/*
 * Converts Region to and from JSON, matching keys through a fixed options table and passing each
 * value to a per-type Moshi adapter. fromJson tracks in a bit mask which defaulted properties the
 * input supplied. If all seven appear it calls the constructor directly; otherwise it calls
 * Kotlin's synthetic defaults constructor, looked up once by reflection and cached, so omitted
 * properties get their declared defaults. id and name must always be present and non-null.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import java.lang.reflect.Constructor

class RegionJsonAdapter(moshi: Moshi) : JsonAdapter<Region>() {
	/**
	 * The index of each name is what selectName returns, so this order must match the when
	 * branches and the mask bit for each parameter.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of("id", "name", "icon_type", "icon_color", "visibility", "testing_codes", "beta", "placeholder", "data")
	
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
	
	private val nameAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "name")
	
	private val testingCodesAdapter: JsonAdapter<List<String>?> =
		moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "testingCodes")
	
	private val betaAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "beta")
	
	private val placeholderAdapter: JsonAdapter<PlaceholderForRegion?> =
		moshi.adapter(PlaceholderForRegion::class.java, emptySet(), "placeholder")
	
	private val dataAdapter: JsonAdapter<DataForRegion?> = moshi.adapter(DataForRegion::class.java, emptySet(), "data")
	
	/**
	 * Caches the reflected defaults constructor across calls, and concurrent first calls may each
	 * look it up and store it.
	 */
	@Volatile
	private var constructorRef: Constructor<Region>? = null
	
	override fun fromJson(reader: JsonReader): Region {
		reader.beginObject()
		// Bit n stands for constructor parameter n, with id as 0. A set bit means use the default,
		// so -1 starts with everything defaulted.
		var mask = -1
		var id: String? = null
		var name: LocalizedString? = null
		var iconType: String? = null
		var iconColor: String? = null
		var visibility: String? = null
		var testingCodes: List<String>? = null
		// Starts as false, not null, because the reflective call unboxes beta into a primitive
		// boolean, which null would break. The value is ignored while its bit is set.
		var beta: Boolean? = false
		var placeholder: PlaceholderForRegion? = null
		var data: DataForRegion? = null
		
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				}
				1 -> {
					name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
				}
				2 -> {
					iconType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconType", "icon_type", reader)
					mask = mask and 0xfffffffb.toInt()
				}
				3 -> {
					iconColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconColor", "icon_color", reader)
					mask = mask and 0xfffffff7.toInt()
				}
				4 -> {
					visibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility", "visibility", reader)
					mask = mask and 0xffffffef.toInt()
				}
				5 -> {
					// An explicit null here is accepted and still clears the bit, giving the same
					// null as the default.
					testingCodes = testingCodesAdapter.fromJson(reader)
					mask = mask and 0xffffffdf.toInt()
				}
				6 -> {
					beta = betaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beta", "beta", reader)
					mask = mask and 0xffffffbf.toInt()
				}
				7 -> {
					placeholder = placeholderAdapter.fromJson(reader)
					mask = mask and 0xffffff7f.toInt()
				}
				8 -> {
					data = dataAdapter.fromJson(reader)
					mask = mask and 0xfffffeff.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xfffffe03 has bits 2 to 8 clear, meaning every defaulted key was read, so the
		// assertions below hold. With only id, name and visibility the mask is 0xffffffef, and the
		// else branch fills iconType, iconColor and the rest from defaults.
		if (mask == 0xfffffe03.toInt()) {
			// All parameters with defaults are set, invoke the constructor directly
			return Region(
				id = id ?: throw Util.missingProperty("id", "id", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				iconType = iconType!!,
				iconColor = iconColor!!,
				visibility = visibility!!,
				testingCodes = testingCodes,
				beta = beta!!,
				placeholder = placeholder,
				data = data
			)
		} else {
			// Reflectively invoke the synthetic defaults constructor
			@Suppress("UNCHECKED_CAST")
			var localConstructor = constructorRef
			if (localConstructor == null) {
				localConstructor = Region::class.java.getDeclaredConstructor(
					String::class.java,
					LocalizedString::class.java,
					String::class.java,
					String::class.java,
					String::class.java,
					List::class.java,
					Boolean::class.javaPrimitiveType,
					PlaceholderForRegion::class.java,
					DataForRegion::class.java,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER
				)
				constructorRef = localConstructor
			}
			// The trailing null fills the marker parameter. id and name are checked here too, so
			// either path throws missingProperty when one is absent.
			return localConstructor.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader),
				name ?: throw Util.missingProperty("name", "name", reader),
				iconType,
				iconColor,
				visibility,
				testingCodes,
				beta,
				placeholder,
				data,
				mask,
				null
			)
		}
	}
	
	/**
	 * Writes all nine keys in options order, and how a null testing_codes, placeholder or data
	 * comes out is left to the writer and those adapters.
	 */
	override fun toJson(writer: JsonWriter, value: Region?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value.id)
		writer.name("name")
		nameAdapter.toJson(writer, value.name)
		writer.name("icon_type")
		stringAdapter.toJson(writer, value.iconType)
		writer.name("icon_color")
		stringAdapter.toJson(writer, value.iconColor)
		writer.name("visibility")
		stringAdapter.toJson(writer, value.visibility)
		writer.name("testing_codes")
		testingCodesAdapter.toJson(writer, value.testingCodes)
		writer.name("beta")
		betaAdapter.toJson(writer, value.beta)
		writer.name("placeholder")
		placeholderAdapter.toJson(writer, value.placeholder)
		writer.name("data")
		dataAdapter.toJson(writer, value.data)
		writer.endObject()
	}
	
	override fun toString(): String {
		return buildString(28) { append("GeneratedJsonAdapter(").append("Region").append(')') }
	}
}
