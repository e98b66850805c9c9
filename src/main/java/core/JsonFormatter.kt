/*
 * Pretty-prints a JSONObject with a two-space indent, turning a JSONException into a null result;
 * one shared instance serves all callers.
 */
package core

import org.json.JSONException
import org.json.JSONObject

/** Indented JSON for logs and toString; null where the value cannot be written. */
class JsonFormatter {
    fun format(json: JSONObject): String? = try {
        json.toString(2)
    } catch (e: JSONException) {
        null
    }

    companion object {
        val instance = JsonFormatter()
    }
}
