/*
 * One process-wide INSTANCE holds the session timestamps. Static helpers report device facts:
 * screen size in pixels, the tracking modes and a lifecycle state. Nothing here touches storage.
 */
package storage;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.screen.Metrics;

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;

import java.util.Collections;
import java.util.List;

/**
 * The session times app.timing.TimeTracker keeps, held in memory for the process: apply and save
 * have nowhere else to put them; and the device facts a recorded session notes.
 */
public final class SystemInfo {
    public static final SystemInfo INSTANCE = new SystemInfo();

    /**
     * The fields are boxed, so a time never set reads as null. The setters take primitives, so
     * they never store null.
     */
    private Long startTime;
    private Long resumeTime;
    private Long pauseTime;
    private Long accumulatedTime;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getResumeTime() {
        return resumeTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public Long getAccumulatedTime() {
        return accumulatedTime;
    }

    public void setAccumulatedTime(long accumulatedTime) {
        this.accumulatedTime = accumulatedTime;
    }

    public void apply() {
    }

    public void save() {
    }

    public static Metrics displayMetrics() {
        // Resources.getSystem needs no app Context. Width and height are raw pixels, not dp.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Metrics(metrics.widthPixels, metrics.heightPixels);
    }

    /** No tracking mode is turned off. */
    public static List<EventTrackingMode> trackingModes() {
        // The list is empty and immutable, so callers can't add modes to it.
        return Collections.emptyList();
    }

    /** No lifecycle is followed here, so the state is not known. */
    public static String lifecycleState() {
        return "unknown";
    }
}
