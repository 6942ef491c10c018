/*
 * Contract for turning one JSON object and a BindInfo into an item.
 */
package app.favorites3

import app.favorites2.BindInfo
import org.json.JSONException
import org.json.JSONObject

interface FavoriteParser<T> {

    @Throws(JSONException::class)
    fun parse(json: JSONObject, context: BindInfo): T

}
