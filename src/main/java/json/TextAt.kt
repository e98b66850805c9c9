package json

import org.json.JSONObject

/** The JSON of a recorded value that is one text at a time. */
internal fun textAt(key: String, text: String, time: Long): JSONObject = JSONObject().put(key, text).put("time", time)
