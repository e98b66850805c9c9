/*
 * Groups the pointers down at one moment with a timestamp, and converts that snapshot to and from
 * JSON, with PointerTouch encoding and decoding each pointer.
 */
package app.events

import json.JsonModel
import json.JsonParser
import util.JsonUtils
import org.json.JSONObject

internal data class Multitouch @JvmOverloads constructor(var touches: List<PointerTouch>, var time: Long = System.currentTimeMillis()) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("touches", JsonUtils.toJsonArray(touches))
        put("time", time)
    }

    companion object : JsonParser<Multitouch> {
        override fun parse(json: JSONObject): Multitouch {
            val touches: MutableList<PointerTouch> = mutableListOf()
            val touchJsonList = JsonUtils.toIterable(json.getJSONArray("touches"))

            // Pointers are added in array order, so touches come back in the order they were
            // written; an empty array gives an empty list.
            for (touchJson in touchJsonList) {
                val pointerTouch = PointerTouch.parse(touchJson)
                touches.add(pointerTouch)
            }

            return Multitouch(touches, json.getLong("time"))
        }
    }
}
