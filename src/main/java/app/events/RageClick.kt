/*
 * Records a rage click's activity name, time and id, and round-trips them through JSON, with the
 * name stored under vc_class_name.
 */
package app.events

import json.JsonModel
import json.JsonParser
import core.JsonFormatter
import core.Prefs
import org.json.JSONObject

/**
 * The id defaults to a new value from Prefs; parse passes the stored id instead, so the id is kept
 * across a round trip.
 */
internal class RageClick @JvmOverloads constructor(val activityName: String, var time: Long, var id: String = Prefs.instance.newId()) : JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("vc_class_name", activityName)
        put("time", time)
        put("id", id)
    }

    override fun toString(): String = JsonFormatter.instance.format(toJson()) ?: "undefined"

    var eventType: String = "rage_click"

    companion object : JsonParser<RageClick> {

        override fun parse(json: JSONObject): RageClick = RageClick(json.getString("vc_class_name"), json.getLong("time"), json.getString("id"))
    }
}
