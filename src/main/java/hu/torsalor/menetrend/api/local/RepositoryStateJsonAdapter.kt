/*
 * Reads and writes RepositoryState as a JSON object whose only known key, packages, holds an array
 * of PackageState objects. The list adapter is requested from Moshi for List<PackageState>, so
 * each element goes through whatever adapter that Moshi instance supplies for PackageState. Other
 * keys are skipped.
 */
package hu.torsalor.menetrend.api.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RepositoryStateJsonAdapter(moshi: Moshi) : JsonAdapter<RepositoryState>() {
  private val options: Options = Options.of("packages")

  private val listAdapter: JsonAdapter<List<PackageState>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageState::class.java),
      emptySet(), "packages")

  override fun fromJson(reader: JsonReader): RepositoryState {
    var packages: List<PackageState>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // packages is required: null throws here, and absence throws missingProperty below. An
        // empty array yields an empty list.
        0 -> packages = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packages",
            "packages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RepositoryState(
        packages = packages ?: throw Util.missingProperty("packages", "packages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RepositoryState?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("packages")
    // The list adapter writes the whole list as one JSON array, element by element.
    listAdapter.toJson(writer, value_.packages)
    writer.endObject()
  }

  /**
   * Capacity 37 is exactly the length of GeneratedJsonAdapter(RepositoryState).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RepositoryState").append(')') }
}
