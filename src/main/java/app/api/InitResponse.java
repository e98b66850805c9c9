/*
 * Wraps the token from a record's start and writes it out as a one-key JSON object.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The recording server's answer to a record's start: the token later calls carry. */
public class InitResponse {
    private final String token;

    public InitResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public JSONObject toJson() {
        try {
            // A null token gives an empty object, because put with a null value removes the key.
            return new JSONObject().put("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
