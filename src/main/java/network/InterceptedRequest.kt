/*
 * Writes a request as JSON under "url" and "time"; the companion reads that shape back.
 */
package network

import json.JsonModel
import json.JsonParser
import json.textAt
import org.json.JSONObject

/** A network request seen during a session: its URL and time. */
internal class InterceptedRequest(val url: String, var time: Long) : JsonModel {

    override fun toJson(): JSONObject = textAt("url", url, time)

    companion object : JsonParser<InterceptedRequest> {
        // getString and getLong throw JSONException when a key is missing.
        override fun parse(json: JSONObject): InterceptedRequest = InterceptedRequest(json.getString("url"), json.getLong("time"))
    }
}
