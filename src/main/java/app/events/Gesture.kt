/*
 * Pairs a timestamp with a view's Bounds and a FloatPoint and round-trips them through JSON, with
 * the bounds under frame and the point under location.
 */
package app.events

import json.JsonModel
import json.JsonParser
import org.json.JSONObject

/** A gesture on a view: the view's frame and where the gesture was. */
internal class Gesture(var time: Long, var bounds: Bounds, var location: FloatPoint) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("time", time)
        put("frame", bounds.toJson())
        // The point is written by hand as doubles and read back through FloatPoint.parse, so both
        // sides must agree on the x and y keys.
        put("location", JSONObject().put("x", location.x.toDouble()).put("y", location.y.toDouble()))
    }

    companion object : JsonParser<Gesture> {
        override fun parse(json: JSONObject): Gesture = Gesture(json.getLong("time"),
            Bounds.parse(json.getJSONObject("frame")), FloatPoint.parse(json.getJSONObject("location")))
    }
}
