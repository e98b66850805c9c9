/*
 * Implemented by recorded values; a JsonParser reads their toJson output back.
 */
package json

import org.json.JSONObject

/** A recorded value that writes itself as JSON. */
interface JsonModel {
    fun toJson(): JSONObject
}
