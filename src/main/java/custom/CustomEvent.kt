/*
 * Turns an app-named event into JSON under "name" and "time" keys and parses it back; parse throws
 * JSONException when either key is missing.
 */
package custom

import json.JsonModel
import json.JsonParser
import json.textAt
import org.json.JSONObject

/** An event the app itself named. */
internal class CustomEvent(val name: String, var time: Long) : JsonModel {

    override fun toJson(): JSONObject = textAt("name", name, time)

    companion object : JsonParser<CustomEvent> {
        override fun parse(json: JSONObject): CustomEvent = CustomEvent(json.getString("name"), json.getLong("time"))
    }
}
