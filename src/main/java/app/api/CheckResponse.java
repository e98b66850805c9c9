/*
 * Holds the two immutable flags from a session check and writes them back out as JSON under the
 * keys recording and video.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The recording server's answer to a session check: whether to record, and whether on video. */
public class CheckResponse {
    private final boolean recordingEnabled;
    private final boolean videoEnabled;

    public CheckResponse(boolean recordingEnabled, boolean videoEnabled) {
        this.recordingEnabled = recordingEnabled;
        this.videoEnabled = videoEnabled;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public JSONObject toJson() {
        // JSONObject.put declares a checked JSONException, which constant keys with boolean values
        // should not raise, so it is rethrown unchecked.
        try {
            return new JSONObject().put("recording", recordingEnabled).put("video", videoEnabled);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
