/*
 * Holds the in-memory state of one recording session: lists of captured interaction events, timing
 * fields, and server responses keyed by record index. The event adders append only while finished
 * is false. closeSession snapshots the lists into a SessionEvents object, writes it as JSON to a
 * per-record file and increments recordCounter. Unless it is pausing, it then starts a fresh
 * record, replacing most lists and passing the orientation, device, lifecycle and tracking-mode
 * lists through ListUtils.retainSince. A check response arrives through setCheckResponse and one
 * init response per record index through addInitResponse, and requestMissingResponses asks only
 * for the first index still lacking one, so init responses are fetched one at a time.
 */
package app.session;

import app.api.CheckResponse;
import app.api.InitResponse;

import core.ServiceLocator;

import network.InterceptedRequest;

import util.DeviceIds;
import util.Log2;
import util.Logger2;
import core.Prefs;
import util.Storage;
import storage.SystemInfo;

import model.ListUtils;

import app.events.Gesture;
import app.events.KeyboardEvent;
import app.events.LifecycleEvent;
import app.events.Multitouch;
import app.events.OrientationEvent;
import app.events.RageClick;
import app.events.SessionEvent;
import app.events.SessionEvents;
import app.events.TrackingModes;
import app.events.ViewSelector;

import connectivity.DeviceState;

import app.metrics.Json;

import app.recording.SessionSettings;
import app.recording.ViewCache;

import app.screen.ActivityUtils;
import app.screen.Metrics;

import android.app.Activity;
import android.view.Surface;

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SessionInstance {

    /**
     * Per-record event lists. When a record closes without a pause, these are replaced with new
     * lists rather than cleared.
     */
    public ArrayList activeViews = new ArrayList();
    public ArrayList selectors = new ArrayList();
    public ArrayList rageClicks = new ArrayList();
    public ArrayList keyboardEvents = new ArrayList();
    public ArrayList multitouches = new ArrayList();
    public ArrayList orientationEvents = new ArrayList();
    public ArrayList interceptedRequests = new ArrayList();
    public ArrayList deviceStates = new ArrayList();
    public ArrayList lifecycleEvents = new ArrayList();
    public ArrayList trackingModes = new ArrayList();
    public ArrayList gestures = new ArrayList();

    /**
     * Held weakly so the session does not keep an activity alive; getActivity returns null before
     * onActivityStart or after the activity is collected.
     */
    public WeakReference activityRef = null;

    /**
     * A value of 0 means not yet started, which is what ensureStarted checks for.
     */
    public long startTime = 0;
    /**
     * A value of 0 means unset: setVideoStart only accepts a value while this is 0, and
     * closeSession resets it to 0 for the next record.
     */
    public long videoStart = 0;
    public long lastFocusTime = 0;
    public CheckResponse checkResponse;
    /**
     * Keyed by record index as a decimal string, such as "0" or "1", matching the keys built from
     * recordCounter.
     */
    public HashMap initResponses = new HashMap();
    public String checkToken = null;
    public String sessionName;
    public boolean closing = false;
    /**
     * Index of the current record, used in file names and response keys; closeSession increments
     * it after writing each record.
     */
    public int recordCounter = 0;
    public boolean backgroundSession = false;
    /**
     * Start times of screens keyed by event name, read by computeDuration when the matching end
     * event arrives.
     */
    public HashMap startTimes = new HashMap();
    public AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * The name comes from Prefs.newSessionName, and the background flag is fixed for the life of
     * the instance.
     */
    public SessionInstance(boolean background) {
        sessionName = Prefs.newSessionName();
        backgroundSession = background;
    }

    public void ensureStarted() {
        long currentTime = System.currentTimeMillis();
        // Only the first call, while startTime is still 0, registers the name and requests a check
        // response; later calls do nothing.
        if (startTime == 0) {
            Logger2.debug(-1, "d", "First start setup");
            ServiceLocator.sessionRegistry().register(sessionName);
            ServiceLocator.requestManager().requestCheck(false, sessionName);
            // Replacing the map discards any screen start times recorded before the session
            // started.
            startTimes = new HashMap();
            startTime = currentTime;
        }
    }

    /**
     * time and score are passed into SessionEvents unchanged. With includePause true, only closing
     * is set, and the lists and startTime are kept as they are.
     */
    public void closeSession(boolean includePause, final float time, final float score) {

        // The add/record methods drop events while finished is true, so nothing is appended while
        // the lists are handed to SessionEvents. The flag is cleared again once the snapshot is
        // serialized.
        finished.set(true);

        Metrics display = SystemInfo.displayMetrics();
        SessionEvents session = new SessionEvents(
                multitouches,
                selectors,
                rageClicks,
                activeViews,
                orientationEvents,
                keyboardEvents,
                interceptedRequests,
                deviceStates,
                lifecycleEvents,
                trackingModes,
                gestures,
                ServiceLocator.eventManager().getCustomEvents(sessionName, recordCounter),
                startTime,
                System.currentTimeMillis() - startTime,
                videoStart,
                time,
                score,
                display.getWidth(),
                display.getHeight(),
                SessionSettings.bitrate,
                SessionSettings.fps
        );

        Logger2.debug(-1, "SessionFrameMetrics", Json.snapshot().toString());
        // The file is chosen by recordCounter before it is incremented, so each record is written
        // to its own file.
        File sessionFile = Storage.sessionFile(true, sessionName, recordCounter);

        String data = session.toJson().toString();
        // The flag is cleared after serialization but before the disk write, so adders may append
        // again while the file is being written.
        finished.set(false);
        Storage.writeText(data, sessionFile);
        Logger2.debug(-1, "d", String.format("Saving session to path=[%s]", sessionFile.getPath()));

        Logger2.debug(-1, "d", "Serialized data:\n" + data);

        // After this, the next record uses the next index, and hasCurrentResponse looks up the new
        // index.
        recordCounter++;

        if (includePause) {
            closing = true;
        } else {

            // Because recordCounter was already incremented, the loop in requestMissingResponses
            // now reaches the new record's index.
            if (checkResponse != null)
                requestMissingResponses();

            // The new start time is both the start of the next record and the cutoff passed to
            // retainSince below.
            startTime = System.currentTimeMillis();
            videoStart = 0;

            activeViews = new ArrayList();
            selectors = new ArrayList();
            rageClicks = new ArrayList();
            multitouches = new ArrayList();
            keyboardEvents = new ArrayList();
            interceptedRequests = new ArrayList();
            gestures = new ArrayList();
            // These four lists go through retainSince with the new start time rather than being
            // emptied like the lists above.
            orientationEvents = ListUtils.retainSince(orientationEvents, startTime);
            deviceStates = ListUtils.retainSince(deviceStates, startTime);
            lifecycleEvents = ListUtils.retainSince(lifecycleEvents, startTime);
            trackingModes = ListUtils.retainSince(trackingModes, startTime);
        }
    }

    /**
     * The loop bound is inclusive. With recordCounter 2 and a response stored only for "0", it
     * requests "1" and stops; "2" is requested later, when addInitResponse calls back here after
     * "1" arrives.
     */
    private void requestMissingResponses() {
        for (int i = 0; i <= recordCounter; i++) {
            String index = String.valueOf(i);
            if (initResponses.get(index) == null) {
                // Only the first record without a response is requested
                ServiceLocator.requestManager().requestInit(false, sessionName, index);
                break;
            }
        }
    }

    /**
     * Records state of device.
     */
    private void recordDeviceState() {
        if (!finished.get()) {
            DeviceState state = new DeviceState(DeviceIds.current(), System.currentTimeMillis());
            ListUtils.append(deviceStates, state);
        }
    }

    /**
     * Snapshots the current tracking modes from SystemInfo, converted through EventTrackingMode,
     * with the current time.
     */
    private void recordTrackingModes() {
        if (!finished.get()) {
            TrackingModes modes = new TrackingModes(EventTrackingMode.toModesListFrom(SystemInfo.trackingModes()), System.currentTimeMillis());
            ListUtils.append(trackingModes, modes);
        }
    }

    private void recordLifecycleEvents() {
        if (!finished.get()) {
            LifecycleEvent lifecycle = new LifecycleEvent(SystemInfo.lifecycleState(), System.currentTimeMillis());
            ListUtils.append(lifecycleEvents, lifecycle);
        }
    }

    /*
        Events
     */

    public void onFocusLost(ViewSelector selector) {
        // The duration is the time since the last onFocus call. If onFocus has not run,
        // lastFocusTime is 0, so the duration equals the current epoch time. The event manager is
        // told "focus", the same type that onFocus sends.
        if (!finished.get()) {
            long time = System.currentTimeMillis();
            long diff = time - lastFocusTime;
            selector.setDuration(diff);
            selectors.add(selector);
            ServiceLocator.eventManager().onSelectorEvent("focus", selector);
        }
    }

    public void onFocus(ViewSelector selector) {
        if (!finished.get()) {
            lastFocusTime = System.currentTimeMillis();
            selectors.add(selector);
            ServiceLocator.eventManager().onSelectorEvent("focus", selector);
        }
    }

    public void addOrientationEvent(Activity context, int requestedOrientation, long time) {
        // The values -1, 4 and 10 are the Android constants for unspecified, sensor and
        // full-sensor orientation. When the activity has locked any other orientation, nothing is
        // recorded.
        if (context.getRequestedOrientation() != -1
                && context.getRequestedOrientation() != 4
                && context.getRequestedOrientation() != 10) {
            return;
        }

        if (finished.get()) {
            return;
        }
        OrientationEvent event = new OrientationEvent(time, requestedOrientation);
        ListUtils.append(orientationEvents, event);
    }

    public void addOrientationFromDisplay(Activity context, long time) {
        int orientation;
        // ROTATION_90 maps to 1 and ROTATION_270 to 3. ROTATION_180 and any other value fall to
        // the default and map to 0, so this method never produces code 2.
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                orientation = 1;
                break;
            case Surface.ROTATION_270:
                orientation = 3;
                break;
            case Surface.ROTATION_0:
            default:
                orientation = 0;
                break;
        }
        if (finished.get()) {
            return;
        }
        OrientationEvent event = new OrientationEvent(time, orientation);
        ListUtils.append(orientationEvents, event);
    }

    /**
     * Adds device state.
     *
     * @param state DeviceState obj.
     */
    public void addDeviceState(DeviceState state) {
        // Appends with add directly, while the record methods above go through ListUtils.append.
        if (!finished.get()) {
            deviceStates.add(state);
        }
    }

    public void addLifecycleEvent(LifecycleEvent event) {
        if (!finished.get())
            lifecycleEvents.add(event);
    }

    public void addGesture(Gesture gesture) {
        if (!finished.get()) {
            gestures.add(gesture);
        }
    }

    public void addMultitouch(Multitouch multitouch) {
        if (!finished.get()) {
            multitouches.add(multitouch);
        }
    }

    public void addInterceptedRequest(InterceptedRequest request) {
        if (finished.get()) {
            return;
        }
        interceptedRequests.add(request);
    }

    public boolean hasResponseAt(int position) {
        // Needs both a check response and an init response for that record index; for example,
        // position 1 looks up the key "1".
        return checkResponse != null && initResponses.get(String.valueOf(position)) != null;
    }

    public boolean hasVideoResponse(int position) {
        // These two methods both require a response and differ only in whether isVideoRecording
        // holds.
        return hasResponseAt(position) && isVideoRecording();
    }

    public boolean isBackgroundResponse(int position) {
        return hasResponseAt(position) && !isVideoRecording();
    }

    private long computeDuration(Long time, String screenName, String direction) {
        // Start events have no duration and return -1. For other events, a start stored at 1000
        // with time 1500 gives 500.
        if (direction.equals("start")) {
            return -1;
        }
        long diff = -1;
        long startTime;
        try {
            // Unboxing a missing key throws NullPointerException; this is caught and maps to 0, so
            // the method returns -1.
            startTime = (long) startTimes.get(screenName);
        } catch (NullPointerException e) {
            startTime = 0;
        }
        if (startTime != 0)
            diff = time - startTime;
        return diff;
    }

    public void addEvent(String name, String screenName, String direction, boolean back) {
        long time = System.currentTimeMillis();
        // The duration is computed with name as the key, the same key put into startTimes below. A
        // repeated "start" for the same name overwrites the earlier time. Unlike the other adders,
        // this method does not check finished.
        long duration = computeDuration(time, name, direction);
        if (direction.equals("start")) {
            startTimes.put(name, time);
        }

        SessionEvent event = new SessionEvent(time, name, screenName, direction, duration);
        activeViews.add(event);
        ServiceLocator.eventManager().onNavigationEvent(event.getTime(), name, duration, screenName, direction, back);
    }

    public void addClick(ViewSelector selectorData) {
        if (finished.get()) {
            return;
        }
        selectors.add(selectorData);
        // Exceptions from the event manager are logged so the click stays recorded.
        try {
            ServiceLocator.eventManager().onSelectorEvent("click", selectorData);
        } catch (Exception ex) {
            Log2.error(-1, "d", ex);
        }
    }

    public void addTrackingMode(TrackingModes mode) {
        if (!finished.get()) {
            trackingModes.add(mode);
        }
    }

    public void addRageClick(RageClick rageClick) {
        if (!finished.get()) {
            rageClicks.add(rageClick);
            // Exceptions from the event manager are logged and do not undo the rage click already
            // added.
            try {
                ServiceLocator.eventManager().onRageClick(rageClick);
            } catch (Exception e) {
                Log2.error(-1, "d", e);
            }
        }
    }

    public void addKeyboardEvent(KeyboardEvent event) {
        if (!finished.get()) {
            keyboardEvents.add(event);
        }
    }

    public String getSessionName() {
        return sessionName;
    }

    public Activity getActivity() {
        if (activityRef == null) return null;
        return (Activity) activityRef.get();
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCheckToken() {
        return checkToken;
    }

    public long getVideoStart() {
        return videoStart;
    }

    public boolean isBackgroundSession() {
        return backgroundSession;
    }

    public int getRecordCounter() {
        return recordCounter;
    }

    public void setCheckResponse(CheckResponse response) {
        // response must be non-null, since toJson is called on it. After persisting it,
        // flushIfIdle disables recording if the new response does not allow it.
        checkResponse = response;
        Storage.writeJson(response.toJson(), Storage.checkResponseFile(true, sessionName));
        flushIfIdle();
    }

    public void setVideoStart(long startTime) {
        if (videoStart == 0) {
            videoStart = startTime;
        }
    }

    public void addInitResponse(InitResponse initResponse, String position) {
        // The token is overwritten by whichever init response arrives last.
        initResponses.put(position, initResponse);
        checkToken = initResponse.getToken();
        Storage.writeText(initResponse.toJson().toString(), Storage.initResponseFile(true, sessionName, position));
        // position must parse as an integer, or Integer.valueOf throws. For an earlier record that
        // already has a record file on disk, that record is uploaded now; afterwards the next
        // missing response is requested.
        if (Integer.valueOf(position) < recordCounter) {
            if (Storage.readText(Storage.recordFile(false, sessionName, position)) != null) {
                ServiceLocator.uploadManager().uploadRecord(sessionName, false, position);
            }
        }
        requestMissingResponses();
    }

    public void onActivityStart(Activity activity) {
        // A navigation event is added only when the event manager reports this mode as allowed.
        if (ServiceLocator.eventManager().isModeAllowed(EventTrackingMode.IGNORE_NAVIGATION_INTERACTION)) {
            addEvent(ActivityUtils.getName(activity), "activity", "start", false);
        }
        // The activity reference is refreshed before the snapshots are taken, so getActivity
        // returns the newly started activity.
        activityRef = new WeakReference(activity);

        recordDeviceState();
        recordLifecycleEvents();
        recordTrackingModes();
        addOrientationFromDisplay(activity, System.currentTimeMillis());
    }

    public int getOrientationDegrees() {
        int degrees = 0;
        if (orientationEvents.size() > 0) {
            // Only the most recent orientation event is used. Codes other than 0 to 3 leave
            // degrees at 0, and so does an empty list.
            int requestedOrientation = ((OrientationEvent) orientationEvents.get(orientationEvents.size() - 1)).getOrientation();
            switch (requestedOrientation) {
                case 0:
                    degrees = 0;
                    break;
                case 1:
                    degrees = 90;
                    break;
                case 2:
                    degrees = 180;
                    break;
                case 3:
                    degrees = 270;
                    break;
            }
        }
        return degrees;
    }

    public void resetResponses(String position) {
        // Without a check response, a new check is requested; otherwise the first missing init
        // response is requested.
        if (checkResponse == null) {
            ServiceLocator.requestManager().requestCheck(false, sessionName);
        } else {
            requestMissingResponses();
        }
    }

    private void flushIfIdle() {
        if (!isRecordingAllowed()) {
            ServiceLocator.eventManager().disableRecording();
        }
    }

    @Override
    public String toString() {
        return "SessionInstance{" +
                "activeViews=" + activeViews +
                ", selectors=" + selectors +
                ", rage_clicks=" + rageClicks +
                ", keyboard_events" + keyboardEvents +
                ", multitouches=" + multitouches +
                ", orientation_events=" + orientationEvents +
                ", intercepted_Requests=" + interceptedRequests +
                ", gestures=" + gestures +
                ", weakActivity=" + activityRef +
                ", sessionName='" + sessionName + '\'' +
                ", start=" + startTime +
                ", videoStart=" + videoStart +
                ", checkResponse=" + checkResponse +
                ", initResponses=" + initResponses +
                ", isClosing=" + closing +
                ", recordCounter=" + recordCounter +
                ", isBackgroundSession=" + backgroundSession +
                '}';
    }

    public boolean isRecordingAllowed() {
        // A missing check response counts as enabled, but Storage must also report that recording
        // is possible.
        boolean recording = checkResponse == null ? true : checkResponse.isRecordingEnabled();
        return recording && Storage.isRecordingPossible();
    }

    public boolean isVideoRecording() {
        boolean recording = checkResponse == null ? true : checkResponse.isVideoEnabled();
        // Also needs a non-null ViewCache entry at index 1, in addition to the response flag and
        // storage.
        return recording && Storage.isRecordingPossible() && ViewCache.get(1) != null;
    }

    public boolean hasResponse(String position) {
        // Same test as hasResponseAt, but it takes the key as a string.
        return checkResponse != null && initResponses.get(position) != null;
    }

    public boolean isClosing() {
        return closing;
    }

    public boolean hasCurrentResponse() {
        // Tests the record currently being captured, using recordCounter as the key.
        return checkResponse != null && initResponses.get(String.valueOf(recordCounter)) != null;
    }

    public CheckResponse getCheckResponse() {
        return checkResponse;
    }

    public InitResponse getInitResponse(String response) {
        return (InitResponse) initResponses.get(response);
    }
}
