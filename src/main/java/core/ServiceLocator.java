/*
 * Holds one static object per session service and hands each out through a static getter, so every
 * caller shares the same registry, request, event and upload managers. The managers keep almost no
 * state: the registry only collects names, request and upload calls do nothing, and the custom
 * event list is always empty. The one switch is the event manager's recording flag, which starts
 * clear; once disableRecording sets it, isModeAllowed answers false for every mode.
 */
package core;

import android.util.DisplayMetrics;

import app.events.RageClick;
import app.events.ViewSelector;

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;

import custom.CustomEvent;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The services a recorded session calls. There is no recording server (no network at run time):
 * checks, inits and uploads are never sent, and no event is passed on.
 */
public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();

    /**
     * Created when the class loads; being static, they are shared no matter which instance a
     * caller holds.
     */
    private static final SessionRegistry sessions = new SessionRegistry();
    private static final RequestManager requests = new RequestManager();
    private static final EventManager events = new EventManager();
    private static final UploadManager uploads = new UploadManager();

    public static SessionRegistry sessionRegistry() {
        return sessions;
    }

    public static RequestManager requestManager() {
        return requests;
    }

    public static EventManager eventManager() {
        return events;
    }

    public static UploadManager uploadManager() {
        return uploads;
    }

    /** The video is recorded at the display's size. */
    public Size recordingSize() {
        // System resources need no Context, so the size is the default display's pixel size, e.g.
        // a 1080 by 2340 screen gives Size(1080, 2340).
        DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static final class Size {
        private final int width;
        private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }
    }

    public static final class SessionRegistry {
        /**
         * A copy-on-write set: the same name registered twice is kept once, and adds from several
         * threads need no lock.
         */
        private final Set<String> names = new CopyOnWriteArraySet<>();

        public void register(String sessionName) {
            names.add(sessionName);
        }
    }

    public static final class RequestManager {
        public void requestCheck(boolean retry, String sessionName) {
        }

        public void requestInit(boolean retry, String sessionName, String record) {
        }
    }

    public static final class UploadManager {
        public void uploadRecord(String sessionName, boolean retry, String record) {
        }
    }

    public static final class EventManager {
        /**
         * Volatile so a disable on one thread is seen by isModeAllowed on others; nothing here
         * sets it back to false.
         */
        private volatile boolean recordingDisabled;

        public List<CustomEvent> getCustomEvents(String sessionName, int record) {
            // Both arguments are ignored, and the returned empty list is immutable, so callers
            // cannot add to it.
            return Collections.emptyList();
        }

        public void onSelectorEvent(String type, ViewSelector selector) {
        }

        public void onNavigationEvent(long time, String name, long duration, String screenName, String direction, boolean back) {
        }

        public void onRageClick(RageClick rageClick) {
        }

        public boolean isModeAllowed(EventTrackingMode mode) {
            return !recordingDisabled;
        }

        public void disableRecording() {
            recordingDisabled = true;
        }
    }
}
