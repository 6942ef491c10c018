/*
 * Describes the metadata that every favorite item carries: a numeric id, a creation time, an
 * optional name and a color. The no-argument and name-only constructors build the id from the
 * current time plus a random part. writeToJson stores the four values under the same keys that
 * FolderFavoriteParser reads back.
 */
package app.favorites3

import org.json.JSONException
import org.json.JSONObject

/**
 * 所有收藏夹共有的属性.
 */
data class CommonProperties(
    @JvmField
    val id: Long,
    val createdDate: Long,
    private var _name: String?,
    private var _color: Int
) {

    /**
     * The id is the current milliseconds times 1000 plus a random value from 0 to 999. For
     * example, 5000 ms with a random draw of 0.4271 gives 5,000,427, so two items made in the same
     * millisecond will most likely still get different ids.
     */
    constructor() : this(
        id = (System.currentTimeMillis() * 1000) + (Math.random() * 1000).toLong(),
        createdDate = System.currentTimeMillis(),
        _name = null,
        _color = 0
    )

    /**
     * Same id and date rule as the no-argument constructor, but the caller supplies the name and
     * the color starts at 0.
     */
    constructor(name: String) : this(
        id = (System.currentTimeMillis() * 1000) + (Math.random() * 1000).toLong(),
        createdDate = System.currentTimeMillis(),
        _name = name,
        _color = 0
    )

    @Throws(JSONException::class)
    fun writeToJson(json: JSONObject) {
        // These keys must match the ones parsers read, for example id, name, createdDate and color
        // in FolderFavoriteParser.
        json.put("id", id)
        json.put("name", name)
        json.put("createdDate", createdDate)
        json.put("color", color)
    }

    /**
     * Backed by the private constructor value, so the data class equals and hashCode pick up any
     * later rename or recolor.
     */
    var name: String?
        get() = _name
        set(name) {
            this._name = name
        }

    var color: Int
        get() = _color
        set(color) {
            this._color = color
        }

    override fun toString(): String {
        return "CommonProperties(id=$id, createdDate=$createdDate, name=$name, color=$color)"
    }
}
