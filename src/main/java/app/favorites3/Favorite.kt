/*
 * Defines the shared contract for favorite items and the factory that turns a JSON object back
 * into the right item type. Each implementation exposes a type string, which FavoriteFolder.toJson
 * writes next to the item's own fields. FavoriteFactory reads that string back and hands the
 * object to the parser registered for it. Each key in the parsers map has to match the type string
 * of its class, as "folder" does for FolderFavorite.
 */
package app.favorites3

import app.favorites2.BindInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 收藏夹项目的多样性形式.
 */
interface Favorite {

    /** 当这种favorite在数据库中找不到（站点或线路未解析）时，它返回false */
    val isValid: Boolean

    /** 收藏夹项目的共有属性。 */
    val commonProperties: CommonProperties

    /** 将该项目的属性写入json对象   */
    @Throws(JSONException::class)
    fun writeTo(json: JSONObject)

    /**
     * 写入json的类型名称
     */
    val type: String


    /**
     * Because the companion object is itself a FavoriteParser, callers can pass Favorite wherever
     * a parser for any favorite is expected.
     */
    companion object FavoriteFactory : FavoriteParser<Favorite> {

    /** 每一个item 的json 转换规则. */
    private val parsers: Map<String, FavoriteParser<out Favorite>> = mapOf(
        "route" to RouteFavorite.PARSER3,
        "route_search" to ShortcutFavorite.PARSER4,
        "folder" to FolderFavorite.PARSER2,
        "stop" to StopFavorite.PARSER6,
        "stop_search" to NearbyFavorite.PARSER7,
        "separator" to SeparatorFavorite.PARSER5,
        "directions" to TextFavorite.PARSER,
    )

        @Throws(JSONException::class)
        fun parseFavorite(json: JSONObject, context: BindInfo): Favorite {
            // getString throws JSONException if the type key is missing, so an item without a type
            // fails the same way an unknown type does.
            val type = json.getString("type")
            val parser = parsers[type] ?: throw JSONException("Unknown favorite type: $type")
            // The context is passed on unchanged, so each type's parser gets the same BindInfo
            // that FolderLoader.load received.
            return parser.parse(json, context)
        }
        @Throws(JSONException::class)
        override fun parse(json: JSONObject, context: BindInfo): Favorite {
            return parseFavorite(json = json, context = context)
        }
    }
}
