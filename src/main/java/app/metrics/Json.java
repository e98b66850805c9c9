/*
 * Returns a new, empty JSONObject on every call.
 */
package app.metrics;

import org.json.JSONObject;

/** Frame metrics of the recording: no frames are measured here, so the snapshot is empty. */
public abstract class Json {
    public static JSONObject snapshot() {
        return new JSONObject();
    }
}
