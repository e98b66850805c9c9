/*
 * Stores one pointer's integer position and its id, and converts them to and from a flat JSON
 * object with the keys x, y and id.
 */
package app.events

import json.JsonModel
import json.JsonParser
import org.json.JSONObject

internal data class PointerTouch(var x: Int, var y: Int, var id: Int) : JsonModel {

    companion object : JsonParser<PointerTouch> {

        override fun parse(json: JSONObject): PointerTouch = PointerTouch(json.getInt("x"), json.getInt("y"), json.getInt("id"))
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        put("x", x)
        put("y", y)
        put("id", id)
    }
}
