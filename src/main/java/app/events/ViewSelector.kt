/*
 * Ties a view's Bounds to a time and a duration and round-trips them through JSON.
 */
package app.events

import json.JsonModel
import json.JsonParser
import org.json.JSONObject

/** A focus or click on a view: its frame, its time and how long the focus lasted. */
internal class ViewSelector(var viewFrame: Bounds, var time: Long, var duration: Long = 0) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("frame", viewFrame.toJson())
        put("time", time)
        put("duration", duration)
    }

    companion object : JsonParser<ViewSelector> {
        /**
         * parse requires duration even though the constructor defaults it to 0; getLong throws
         * JSONException when the key is missing.
         */
        override fun parse(json: JSONObject): ViewSelector =
            ViewSelector(Bounds.parse(json.getJSONObject("frame")), json.getLong("time"), json.getLong("duration"))
    }
}
