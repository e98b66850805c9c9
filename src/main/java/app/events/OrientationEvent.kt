/*
 * Pairs an orientation integer with a timestamp and converts both to and from JSON.
 */
package app.events

import json.JsonModel
import json.JsonParser
import core.JsonFormatter
import model.ListUtils
import org.json.JSONObject

internal data class OrientationEvent(override var time: Long, override var orientation: Int) : ListUtils(), JsonModel {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("time", time)
        put("orientation", orientation)
    }

    /**
     * Returns the literal "undefined" when the formatter gives null, so toString never returns
     * null.
     */
    override fun toString(): String = JsonFormatter.instance.format(toJson()) ?: "undefined"

    companion object : JsonParser<OrientationEvent> {

        override fun parse(json: JSONObject): OrientationEvent = OrientationEvent(json.getLong("time"), json.getInt("orientation"))
    }
}
