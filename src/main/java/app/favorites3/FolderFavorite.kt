/*
 * Represents a favorites entry that points to a nested folder through groupId, built on the shared
 * CommonProperties. Its nested parser rebuilds the entry from the keys that writeTo produces, and
 * PARSER2 is the instance that Favorite.FavoriteFactory uses for the "folder" type. Equality and
 * hashing depend on both the properties and groupId.
 */
package app.favorites3

import app.favorites2.BindInfo
import app.util3.PointEquality.Companion.optNullableString
import org.json.JSONException
import org.json.JSONObject

class FolderFavorite(val base: CommonProperties, val groupId: Long) : Favorite {

    /**
     * A folder entry needs no database lookup, so it is always reported as valid.
     */
    override val isValid: Boolean = true

    override val commonProperties: CommonProperties get() = base

    @Throws(JSONException::class)
    override fun writeTo(json: JSONObject) {
        base.writeToJson(json)
        json.put("group_id", groupId)
    }

    class FolderFavoriteParser : FavoriteParser<FolderFavorite> {
        @Throws(JSONException::class)
        override fun parse(json: JSONObject, context: BindInfo): FolderFavorite {
            // The name is trimmed, and a blank result becomes null. The id, createdDate and color
            // are required, and getLong or getInt throw JSONException if any is missing.
            val base = CommonProperties(
                id = json.getLong("id"),
                _name = json.optNullableString("name")?.trim()?.takeIf { it.isNotEmpty() },
                createdDate = json.getLong("createdDate"),
                _color = json.getInt("color")
            )
            // group_id names the folder that FavoriteStore loads for this entry. It is required
            // here.
            return FolderFavorite(base, json.getLong("group_id"))
        }
    }


    companion object {
        val PARSER2 = FolderFavoriteParser()
    }

    override val type: String
        get() = "folder"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderFavorite) return false

        // Value equality, unlike the reference checks FavoriteFolder uses to find items.
        if (base != other.base) return false
        if (groupId != other.groupId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = base.hashCode()
        // The 64-bit groupId is folded by XORing its high half into its low half before mixing.
        // For example, a groupId of 1 adds 1 to 31 times the base hash.
        result = (31 * result + (groupId xor (groupId ushr 32))).toInt()
        return result
    }

    override fun toString(): String {
        return "FolderFavorite(base=$base, groupId=$groupId)"
    }
}
