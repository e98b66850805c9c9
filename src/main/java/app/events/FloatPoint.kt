/*
 * Holds a point with float coordinates, built from raw values, from a MotionEvent's position, from
 * a Coordinates value, or parsed from JSON.
 */
package app.events

import model.Point
import android.view.MotionEvent
import json.JsonParser
import ui.geometry.Coordinates
import org.json.JSONObject

internal class FloatPoint internal constructor(x: Float, y: Float) : Point(x, y) {

    internal constructor(event: MotionEvent) : this(event.x, event.y)
    internal constructor(floatPoint: Coordinates) : this(floatPoint.x, floatPoint.y)

    companion object : JsonParser<FloatPoint> {
        // Reads doubles and narrows them to Float, so any precision beyond Float is dropped.
        override fun parse(json: JSONObject): FloatPoint = FloatPoint(json.getDouble("x").toFloat(), json.getDouble("y").toFloat())
    }
}
