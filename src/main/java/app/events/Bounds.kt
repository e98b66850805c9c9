/*
 * Holds a rectangle as four integers and converts it to and from a JSONObject with the keys x, y,
 * width and height; Gesture and ViewSelector nest it under their frame key.
 */
package app.events

import json.JsonModel
import json.JsonParser
import org.json.JSONObject

/** A view's frame on the screen in pixels. */
internal class Bounds(var x: Int, var y: Int, var width: Int, var height: Int) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("x", x)
        put("y", y)
        put("width", width)
        put("height", height)
    }

    companion object : JsonParser<Bounds> {
        override fun parse(json: JSONObject): Bounds =
            Bounds(json.getInt("x"), json.getInt("y"), json.getInt("width"), json.getInt("height"))
    }
}

/** A keyboard event's frame is a Bounds. */
internal typealias ViewFrame = Bounds
