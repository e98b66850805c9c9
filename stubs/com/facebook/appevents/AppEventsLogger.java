// Stand-in for the Facebook SDK's AppEventsLogger: records nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Drops the event, where the Facebook SDK logs it.
     */
    public void logEvent(String eventName) {
    }
}
