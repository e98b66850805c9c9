/*
 * Delegates to the extension functions toJSONArray and toJSONObjects, so both can be called
 * through one object.
 */
package util

import extensions.toJSONArray
import extensions.toJSONObjects
import json.JsonModel
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    fun toJsonArray(list: List<JsonModel>): JSONArray = list.toJSONArray()

    fun toIterable(array: JSONArray): Iterable<JSONObject> = array.toJSONObjects()
}
