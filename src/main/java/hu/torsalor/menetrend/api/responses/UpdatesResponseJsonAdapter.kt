/*
 * Reads and writes UpdatesResponse, handing app_info to an AppInfo adapter and updates to a
 * List<UpdateInfo> adapter, both obtained from the Moshi instance. fromJson requires updates to be
 * present and non-null and throws otherwise, while app_info may be missing. Only appInfo has a
 * default, so the mask holds one bit and selects between the plain constructor and the cached
 * Kotlin defaults constructor.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.api.entities.AppInfo
import hu.torsalor.menetrend.api.entities.UpdateInfo
import java.lang.reflect.Constructor

class UpdatesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdatesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app_info", "updates")

  private val nullableAppInfoAdapter: JsonAdapter<AppInfo?> =
      moshi.adapter(AppInfo::class.java, emptySet(), "appInfo")

  /**
   * The parameterized List type lets Moshi supply a list adapter whose elements go through the
   * UpdateInfo adapter.
   */
  private val listOfUpdateInfoAdapter: JsonAdapter<List<UpdateInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UpdateInfo::class.java), emptySet(),
      "updates")

  @Volatile
  private var constructorRef: Constructor<UpdatesResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UpdatesResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdatesResponse {
    var appInfo: AppInfo? = null
    var updates: List<UpdateInfo>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          appInfo = nullableAppInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // An explicit JSON null for updates fails here at once. No mask bit is cleared, because
          // updates has no default.
          updates = listOfUpdateInfoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("updates", "updates", reader)
        }
      }
    }
    reader.endObject()
    // For example {"updates": []} leaves bit 0 set and goes to the defaults constructor, while an
    // object with both keys takes the plain constructor.
    if (mask0 == 0x00000001.inv()) {
      return UpdatesResponse(
        appInfo = appInfo,
        updates = updates ?: throw Util.missingProperty("updates", "updates", reader)
      )
    } else {
      val localConstructor: Constructor<UpdatesResponse> = this.constructorRef ?:
          UpdatesResponse::class.java.getDeclaredConstructor(AppInfo::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          appInfo,
          updates ?: throw Util.missingProperty("updates", "updates", reader),
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpdatesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_info")
    nullableAppInfoAdapter.toJson(writer, value_.appInfo)
    writer.name("updates")
    listOfUpdateInfoAdapter.toJson(writer, value_.updates)
    writer.endObject()
  }
}
