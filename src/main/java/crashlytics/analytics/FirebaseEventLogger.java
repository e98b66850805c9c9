/*
 * Forwards each event to the analytics connector under the fixed origin "clx", passing the name
 * and extras through unchanged.
 */
package crashlytics.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class FirebaseEventLogger implements EventLogger {
    private final AnalyticsConnector analytics;

    public FirebaseEventLogger(AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override // crashlytics.analytics.EventLogger
    public void logEvent(String name, Bundle extras) {
        this.analytics.logEvent("clx", name, extras);
    }
}
