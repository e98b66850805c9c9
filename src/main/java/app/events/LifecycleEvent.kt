/*
 * Records a lifecycle state name with its time; parse reads the keys state and time, so textAt
 * must write those keys for a round trip to work.
 */
package app.events

import json.JsonModel
import json.JsonParser
import json.textAt
import model.ListUtils
import org.json.JSONObject

/** The app's lifecycle state from a time on. */
internal class LifecycleEvent(val state: String, override var time: Long) : ListUtils(), JsonModel {

    override fun toJson(): JSONObject = textAt("state", state, time)

    companion object : JsonParser<LifecycleEvent> {
        override fun parse(json: JSONObject): LifecycleEvent = LifecycleEvent(json.getString("state"), json.getLong("time"))
    }
}
