/*
 * Implemented by companion objects, as in InterceptedRequest, to rebuild values.
 */
package json

import org.json.JSONObject

/** Reads back what a JsonModel wrote. */
interface JsonParser<T> {
    fun parse(json: JSONObject): T
}
