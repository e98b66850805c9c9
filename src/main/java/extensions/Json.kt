/*
 * Converts JsonModel lists to a JSONArray in order, and back again; getJSONObject throws on a
 * non-object element.
 */
package extensions

import json.JsonModel
import org.json.JSONArray
import org.json.JSONObject

fun List<JsonModel>.toJSONArray(): JSONArray = JSONArray().also { array -> forEach { array.put(it.toJson()) } }

fun JSONArray.toJSONObjects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
