package app.events

import org.json.JSONObject
import json.JsonModel as JsonConvertible
import util.TimeFormatter

internal data class RecordData(
        val index: Int,
        val timeStart: String,
        val timeClose: String) : JsonConvertible {

    /**
     * recordingOrder must be an integer string, or toInt throws NumberFormatException.
     * timeClose is sessionStart plus sessionDuration, formatted with the same formatter as sessionStart.
     */
    constructor(recordingOrder: String, sessionStart: Long, sessionDuration: Long) : this(
            recordingOrder.toInt(),
            TimeFormatter.instance.format(sessionStart),
            TimeFormatter.instance.format(sessionStart + sessionDuration)
    )

    companion object {
        fun parse(recordingOrder: String, json: JSONObject): RecordData {
            return RecordData(recordingOrder, json.getLong("session_start"), json.getLong("session_duration"))
        }
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("index", index)
            put("timeStart", timeStart)
            put("timeClose", timeClose)
        }
    }
}
