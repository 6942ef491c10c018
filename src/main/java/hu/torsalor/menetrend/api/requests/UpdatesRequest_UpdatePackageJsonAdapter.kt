/*
 * Converts UpdatesRequest.UpdatePackage to and from a JSON object with five required keys:
 * region_id and path as strings, version as an int, and enabled and tester as booleans. Only three
 * child adapters are created, because same-typed properties share one. fromJson reads the keys in
 * any order, skips unknown ones, and checks after the object is closed that all five were seen.
 * toJson writes all five in one fixed order.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UpdatesRequest_UpdatePackageJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatesRequest.UpdatePackage>() {
    /**
     * The indexes 0 to 4 that selectName returns for these names are the branch numbers in
     * fromJson, so the list and the branches must stay in step.
     */
    private val options = JsonReader.Options.of("region_id", "path", "version", "enabled", "tester")

    /**
     * Despite its name, this adapter also handles path, the other String property.
     */
    private val regionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "regionId")
    private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")
    /**
     * This adapter is shared by enabled and tester.
     */
    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    override fun toString(): String = "GeneratedJsonAdapter(UpdatesRequest.UpdatePackage)"

    /**
     * Each local stays null until its key is read, and a repeated key keeps its last value. None
     * of the five properties accepts null: a JSON null throws unexpectedNull right away, even when
     * a value for the same key was read earlier.
     */
    override fun fromJson(reader: JsonReader): UpdatesRequest.UpdatePackage {
        var regionId: String? = null
        var path: String? = null
        var version: Int? = null
        var enabled: Boolean? = null
        var tester: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> regionId = regionIdAdapter.fromJson(reader) ?: throw unexpectedNull("regionId",
                    "region_id", reader)
                1 -> path = regionIdAdapter.fromJson(reader) ?: throw unexpectedNull("path", "path",
                    reader)
                2 -> version = versionAdapter.fromJson(reader) ?: throw unexpectedNull("version",
                    "version", reader)
                3 -> enabled = enabledAdapter.fromJson(reader) ?: throw unexpectedNull("enabled",
                    "enabled", reader)
                4 -> tester = enabledAdapter.fromJson(reader) ?: throw unexpectedNull("tester",
                    "tester", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order. For example, an object holding only
        // {"region_id":"a","version":3} fails on path first, not on enabled or tester.
        return UpdatesRequest.UpdatePackage(
                regionId = regionId ?: throw missingProperty("regionId", "region_id",
                    reader),
                path = path ?: throw missingProperty("path", "path", reader),
                version = version ?: throw missingProperty("version", "version", reader),
                enabled = enabled ?: throw missingProperty("enabled", "enabled", reader),
                tester = tester ?: throw missingProperty("tester", "tester", reader))
    }

    /**
     * A null package is rejected with NullPointerException. To write a JSON null, callers must use
     * a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: UpdatesRequest.UpdatePackage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always contains the keys in options order, so the same package always
        // serialises to the same key sequence.
        writer.beginObject()
        writer.name("region_id")
        regionIdAdapter.toJson(writer, value_.regionId)
        writer.name("path")
        regionIdAdapter.toJson(writer, value_.path)
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value_.enabled)
        writer.name("tester")
        enabledAdapter.toJson(writer, value_.tester)
        writer.endObject()
    }
}
