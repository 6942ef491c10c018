/*
 * Lets Moshi decode a PackageVersion as one of two concrete types by checking its JSON keys first.
 * The factory answers only for the raw PackageVersion type. Its adapter scans a peeked copy of the
 * object, then decodes the real reader with the TransitFileInfo or GenericFileInfo adapter. When
 * writing, it defers to the adapter for the value's runtime class.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import fileinfo.PackageVersion
import hu.torsalor.menetrend.api.entities.GenericFileInfo
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import java.lang.reflect.Type

internal class FileInfoAdapterFactory : JsonAdapter.Factory {

    /**
     * Returning null lets Moshi fall through to other factories for every other type.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return when {
            Types.getRawType(type) == PackageVersion::class.java -> FileInfoAdapter(moshi)

            else -> null
        }
    }

    private class FileInfoAdapter(val moshi: Moshi) : JsonAdapter<PackageVersion?>() {

        override fun fromJson(reader: JsonReader): PackageVersion? {
            // peekJson reads ahead without consuming, so the original reader still sits at the
            // start of the object for whichever adapter is chosen.
            val peekedReader = reader.peekJson()
            var isTransitFile = false
            peekedReader.beginObject()
            while (peekedReader.hasNext()) {
                val name = peekedReader.nextName()
                // Only the presence of the top-level key decides, so {"gen_version": null} still
                // picks TransitFileInfo.
                if (name == "gen_version") {
                    isTransitFile = true
                }
                peekedReader.skipValue()
            }
            peekedReader.endObject()

            return when {
                isTransitFile -> moshi.adapter(TransitFileInfo::class.java).fromJson(reader)

                else -> moshi.adapter(GenericFileInfo::class.java).fromJson(reader)
            }
        }

        override fun toJson(writer: JsonWriter, value: PackageVersion?) {
            when {
                value != null -> {
                    @Suppress("UNCHECKED_CAST")
                    moshi.adapter(value::class.java as Class<PackageVersion>).toJson(writer, value)
                }

                else -> {
                    writer.nullValue()
                }
            }
        }

    }

}
