/*
 * Drops every event and writes only a debug message saying that no analytics backend is available.
 */
package crashlytics.analytics;

import logging.Logger2;

import android.os.Bundle;

public class SkippingEventLogger implements EventLogger {
    @Override // crashlytics.analytics.EventLogger
    public void logEvent(String name, Bundle extras) {
        Logger2.debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
