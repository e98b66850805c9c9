/*
 * Holds a keyboard event's type, the frame of its view and a timestamp, and round-trips them
 * through JSON, with the frame nested as its own object.
 */
package app.events

import json.JsonModel
import json.JsonParser
import org.json.JSONObject

internal data class KeyboardEvent @JvmOverloads constructor(
        var type: String,
        var viewFrame: ViewFrame,
        var time: Long = System.currentTimeMillis()
) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("type", type)
        put("frame", viewFrame.toJson())
        put("time", time)
    }

    companion object : JsonParser<KeyboardEvent> {

        override fun parse(json: JSONObject): KeyboardEvent {
            return KeyboardEvent(json.getString("type"), ViewFrame.parse(json.getJSONObject("frame")), json.getLong("time"))
        }
    }
}
