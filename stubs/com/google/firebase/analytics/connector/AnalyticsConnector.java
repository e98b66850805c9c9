// Stand-in for Firebase Analytics' connector interface (not served here): the one call the app makes.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
