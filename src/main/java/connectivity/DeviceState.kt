/*
 * Holds a connection label and the time it took effect, converting to and from JSON; parse needs
 * both "connection" and "time" keys, and org.json throws JSONException when either is absent.
 */
package connectivity

import json.JsonModel
import json.JsonParser
import json.textAt
import model.ListUtils
import org.json.JSONObject

/** The device's connection from a time on. */
internal class DeviceState(val connection: String, override var time: Long) : ListUtils(), JsonModel {

    override fun toJson(): JSONObject = textAt("connection", connection, time)

    companion object : JsonParser<DeviceState> {
        override fun parse(json: JSONObject): DeviceState = DeviceState(json.getString("connection"), json.getLong("time"))
    }
}
