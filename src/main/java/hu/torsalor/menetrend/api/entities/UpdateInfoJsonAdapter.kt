/*
 * Converts UpdateInfo objects to and from JSON objects keyed region_id, path, info, url,
 * download_size, transfer_mode and alt_downloads, passing each value to a Moshi adapter for its
 * type. fromJson gathers values into nullable locals while a bit mask records which defaultable
 * parameters arrived. It then either calls the constructor directly or reaches the defaults
 * constructor by reflection, caching it in constructorRef. toJson writes all seven names in a
 * fixed order, using the same key strings that options lists.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import fileinfo.PackageVersion
import java.lang.reflect.Constructor

@Suppress("unused")
class UpdateInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateInfo>() {
  /**
   * selectName returns a name's index in this list, so this order fixes the case numbers in
   * fromJson's when.
   */
  private val options: Options = Options.of("region_id", "path", "info", "url", "download_size",
      "transfer_mode", "alt_downloads")

  /**
   * One String adapter reads and writes both region_id and path, and fromJson rejects a JSON null
   * for either.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "regionId")

  private val infoAdapter: JsonAdapter<PackageVersion?> = moshi.adapter(PackageVersion::class.java, emptySet(), "info")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_url")

  /**
   * download_size and transfer_mode share this boxed Int adapter, so either may be null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "_downloadSize")

  private val altDownloadsAdapter: JsonAdapter<List<PackageUpdateInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageUpdateInfo::class.java),
      emptySet(), "_altDownloads")

  @Volatile
  private var constructorRef: Constructor<UpdateInfo>? = null

  override fun fromJson(reader: JsonReader): UpdateInfo {
    var regionId: String? = null
    var path: String? = null
    var info: PackageVersion? = null
    var url: String? = null
    var downloadSize: Int? = null
    var transferMode: Int? = null
    var altDownloads: List<PackageUpdateInfo>? = null
    // Starts with every bit set, and each defaultable field that is read clears its own bit:
    // region_id 0x1, info 0x4, url 0x8, download_size 0x10, transfer_mode 0x20, alt_downloads
    // 0x40. path's bit 0x2 is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier local value, and its mask bit stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          regionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
              "region_id", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        // path is required: a JSON null throws here, and an absent key throws missingProperty when
        // the object is built.
        1 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        2 -> {
          info = infoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          url = urlAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          downloadSize = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          transferMode = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          altDownloads = altDownloadsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff82 is ~0x7D, the mask with all six defaultable bits cleared. Example: an object
    // lacking url leaves 0x8 set, so mask0 is 0xffffff8a and the reflective branch lets UpdateInfo
    // supply its own url default.
    return if (mask0 == 0xffffff82.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      UpdateInfo(
          regionId = regionId as String,
          path = path ?: throw Util.missingProperty("path", "path", reader),
          info = info,
          _url = url,
          _downloadSize = downloadSize,
          _transferMode = transferMode,
          _altDownloads = altDownloads)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<UpdateInfo> = this.constructorRef ?: UpdateInfo::class.java.
          getDeclaredConstructor(String::class.java, String::class.java, PackageVersion::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the declared parameter order. mask0 then marks each parameter whose bit
      // is still set to take its default, and the trailing null fills the
      // DEFAULT_CONSTRUCTOR_MARKER slot.
      localConstructor.newInstance(
          regionId,
          path ?: throw Util.missingProperty("path", "path", reader),
          info,
          url,
          downloadSize,
          transferMode,
          altDownloads,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdateInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every property is written, nullable ones included; Moshi's JsonWriter drops a null value and
    // its name unless serializeNulls is on.
    writer.beginObject()
    writer.name("region_id")
    stringAdapter.toJson(writer, value_.regionId)
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("info")
    infoAdapter.toJson(writer, value_.info)
    writer.name("url")
    // The underscored properties are written under the same keys that fromJson reads into them.
    urlAdapter.toJson(writer, value_._url)
    writer.name("download_size")
    integerAdapter.toJson(writer, value_._downloadSize)
    writer.name("transfer_mode")
    integerAdapter.toJson(writer, value_._transferMode)
    writer.name("alt_downloads")
    altDownloadsAdapter.toJson(writer, value_._altDownloads)
    writer.endObject()
  }

  /**
   * Capacity 32 is exactly the length of GeneratedJsonAdapter(UpdateInfo).
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UpdateInfo").append(')') }
}
