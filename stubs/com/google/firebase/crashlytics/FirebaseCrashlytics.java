// Stand-in for Firebase Crashlytics: reports nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    /**
     * The throwable is dropped, whereas Crashlytics records it as a non-fatal report.
     */
    public void recordException(Throwable throwable) {
    }
}
