/*
 * Holds a list of mode names with the time they took effect and round-trips them through JSON as a
 * string array under modes.
 */
package app.events

import json.JsonModel
import json.JsonParser
import model.ListUtils
import org.json.JSONArray
import org.json.JSONObject

/** The event tracking modes in force from a time on. */
internal class TrackingModes(val modes: List<String>, override var time: Long) : ListUtils(), JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("modes", JSONArray(modes))
        put("time", time)
    }

    companion object : JsonParser<TrackingModes> {
        override fun parse(json: JSONObject): TrackingModes {
            val modes = json.getJSONArray("modes")
            // Reads each element with getString in index order, so the list keeps the array's
            // order and an empty array gives an empty list.
            return TrackingModes((0 until modes.length()).map { modes.getString(it) }, json.getLong("time"))
        }
    }
}
