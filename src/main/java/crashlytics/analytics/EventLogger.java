package crashlytics.analytics;

import android.os.Bundle;

/** Where Crashlytics events go. */
public interface EventLogger {
    void logEvent(String name, Bundle extras);
}
