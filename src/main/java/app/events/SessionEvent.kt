/*
 * Holds one screen transition and maps it to JSON field by field; the screenName property is
 * stored under the key screen, and parse reads it back from there.
 */
package app.events

import json.JsonModel
import json.JsonParser
import org.json.JSONObject

/** A screen's start or end; duration is -1 where no start is known. */
internal class SessionEvent(
        var time: Long,
        val name: String,
        val screenName: String,
        val direction: String,
        val duration: Long
) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("time", time)
        put("name", name)
        put("screen", screenName)
        put("direction", direction)
        // The value is written as given, so a -1 for an unknown start reaches the JSON unchanged.
        put("duration", duration)
    }

    companion object : JsonParser<SessionEvent> {
        override fun parse(json: JSONObject): SessionEvent = SessionEvent(json.getLong("time"), json.getString("name"),
            json.getString("screen"), json.getString("direction"), json.getLong("duration"))
    }
}
